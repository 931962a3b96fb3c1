import javax.microedition.lcdui.Image;

public final class Resources {
    // A blank placeholder: the logo's file is not part of these sources
    public static Image logo = Image.createImage(64, 24);
    // The client's version, sent by the licence check
    public static String clientVersion = "1.0";
}
