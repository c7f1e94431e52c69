/*
 * Stand-in for the yasea streaming library's encode handler (net.ossrs.yasea): holds the listener
 * of network and encoder events; the stand-in has no network, so none are raised.
 */
package net.ossrs.yasea;

public class c {

    public interface a {
        void a();

        void b();

        void a(IllegalArgumentException e);
    }

    final a listener;

    public c(a listener) {
        this.listener = listener;
    }
}
