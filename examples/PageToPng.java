/*
 * Command-line tool that opens a DjVu book against a 600x800 target, prints its page count,
 * renders one page at scale 1.0 and saves it as a PNG. The AWT Image is copied into a
 * BufferedImage because ImageIO.write takes only a RenderedImage.
 */
import com.alvivex.DjVuBook;
import com.alvivex.PaperFormat;

import javax.imageio.ImageIO;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;

/**
 * Writes one page of a DjVu book to a PNG. Arguments: BOOK.djvu PAGE OUT.png [double]
 */
public class PageToPng {
    public static void main(String[] args) throws Exception {
        boolean doublePage = args.length > 3 && args[3].equals("double");
        DjVuBook book = DjVuBook.open(new File(args[0]), new PaperFormat(600, 800), doublePage);
        System.out.println("Pages: " + book.getTotalPages());
        // PAGE is passed as given: the tests number single-page books from 1 and double-page ones
        // from 0, and an unreadable number gives null.
        Image image = book.getPageImage(Integer.parseInt(args[1]), false, 1.0);
        if (image == null) {
            System.err.println("Page " + args[1] + " cannot be read");
            System.exit(1);
        }
        // Sizes of -1 grab the whole image, and true forces default ARGB ints, so getPixels is an
        // int[] that setRGB reads with a scan width of width.
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
        grabber.grabPixels();
        int width = grabber.getWidth();
        int height = grabber.getHeight();
        BufferedImage png = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        png.setRGB(0, 0, width, height, (int[]) grabber.getPixels(), 0, width);
        ImageIO.write(png, "png", new File(args[2]));
    }
}
