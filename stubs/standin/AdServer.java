package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the ad server: the gift icon's picture is a plain orange square, its page a short
 * one.
 */
public class AdServer {

    MockResponse dispatch(RecordedRequest request) throws IOException {
        String path = request.getRequestUrl().encodedPath();
        if (path.equals("/index/image")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, Color.ORANGE.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
        }
        if (path.equals("/index/activity")) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h1>活动</h1><p>adslot " + request.getRequestUrl().queryParameter("adslotId") + "</p></body></html>");
        }
        return new MockResponse().setResponseCode(404);
    }
}
