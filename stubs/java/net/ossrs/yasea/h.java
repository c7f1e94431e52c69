/*
 * Stand-in for the yasea streaming library's record handler (net.ossrs.yasea): tells its listener
 * when recording starts and finishes.
 */
package net.ossrs.yasea;

import java.io.IOException;

public class h {

    public interface a {
        void a(String msg);

        void b(String msg);

        void c();

        void d();

        void a(IOException e);

        void b(IllegalArgumentException e);
    }

    final a listener;

    public h(a listener) {
        this.listener = listener;
    }
}
