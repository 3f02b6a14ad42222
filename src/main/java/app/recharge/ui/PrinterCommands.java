/*
 * Holds named byte sequences as public static final arrays for other code to send unchanged; only
 * the references are final, so writing into an array changes it everywhere.
 */
package app.recharge.ui;

public class PrinterCommands {
    public static final byte[] ALIGN_CENTER = new byte[]{27, 97, 1};
    public static final byte[] ALIGN_LEFT = new byte[]{27, 97, 0};
    public static final byte[] ALIGN_RIGHT = new byte[]{27, 97, 2};
    public static final byte[] BOLD = new byte[]{27, 33, 8};
    public static final byte[] DOUBLE_HEIGHT = new byte[]{27, 33, 16};
    public static final byte[] DOUBLE_WIDTH = new byte[]{27, 33, 32};
    public static final byte[] FONT_FLAGS_MIXED = new byte[]{27, 33, 3};
    public static final byte[] SELECT_PAPER = new byte[]{27, 114, 0};

    public PrinterCommands() {
    }
}
