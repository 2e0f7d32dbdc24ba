/* Stand-in for the app's servers (test side): the media tools' outside service. Text recognition
 * (controller/detection/ocrInfo, a picture and the recogniser's name in "type") is a service that
 * can't be had here: a plain stand-in answers with the stored recognition record of that type
 * (seed "ocr"), in the shape the app's OCR screen reads; a type with no record is not recognised. */
package server;

import com.google.gson.JsonObject;
import java.util.Collections;

final class MediaRules extends Rules {
    @Override
    Answer answer(Call call) {
        if (call.op != StubServer.Op.UPLOAD || !call.last().equalsIgnoreCase("ocrInfo")) return null;
        String type = Store.get(call.p, "type");
        for (JsonObject r : call.store.find(call.store.coll("ocr"), Collections.singletonMap("type", type == null ? "" : type)))
            return Answer.result(1, "", r.get("result"));
        return Answer.result(0, "识别失败", null);
    }
}
