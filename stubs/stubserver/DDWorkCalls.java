package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * The stand-in's homework calls: a student's work by id, and the images its pages and questions name.
 */
class DDWorkCalls {

    static void register(final StubServer server) {
        server.on("/ddwork/detail", params -> {
            server.account(params);
            JsonObject work = StubServer.find(server.list("works"), "workId", String.valueOf(params.get("ddworkId")));
            if (work == null || !work.get("studentId").getAsString().equals(params.get("studentId"))) {
                throw new StubServer.Refused(404, "作业不存在");
            }
            return work;
        });
        server.on("/ddwork/material/", params -> {
            String name = params.get("_path").substring("/ddwork/material/".length());
            if (!server.list("works").toString().contains("\"" + name + "\"")) {
                throw new StubServer.Refused(404, "图片不存在");
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            } catch (java.io.IOException e) {
                throw new StubServer.Refused(500, e.getMessage());
            }
            return new StubServer.Raw("image/png", png.toByteArray());
        });
    }
}
