package cn.org.bjca.anysign.android.api.core.UI.Interface.grid;

/**
 * Size of one character cell of the comment board, and how many cells make a line.
 */
public class WordGridConfig {
    public int wordWidth;
    public int wordHeight;
    public int wordsInLine;

    public WordGridConfig(int wordWidth, int wordHeight, int wordsInLine) {
        this.wordWidth = wordWidth;
        this.wordHeight = wordHeight;
        this.wordsInLine = wordsInLine;
    }
}
