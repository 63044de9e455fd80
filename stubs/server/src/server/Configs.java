// Part of the stand-in for the app's backend server: configuration values (Configure.Configure.Selone).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Selone answers {"value": text} from data.json's "config": type=agreement (the text {title, content} of the key),
 * certificate (the list [{name, grade}]), bill (the flow permissions of the organisation whose id is the key, else
 * "default") and version (the newest app version {versionCode, versionName, url, content}).
 */
public final class Configs {

    private Configs() {
    }

    public static void register(Api api) {
        api.open("Configure.Configure.Selone", Configs::selone);
    }

    static Object selone(Req req) {
        String type = req.p("type");
        String key = req.p("key");
        JsonObject config = req.state.config;
        JsonElement value;
        switch (type) {
            case "agreement":
                value = config.getAsJsonObject("agreement").get(key);
                if (value == null) {
                    throw Api.fail("协议不存在");
                }
                break;
            case "certificate":
                value = config.get("certificate");
                break;
            case "bill":
                if (req.state.byId("companies", key) == null) {
                    throw Api.fail("单位不存在");
                }
                JsonObject bill = config.getAsJsonObject("bill");
                value = bill.has(key) ? bill.get(key) : bill.get("default");
                break;
            case "version":
                value = config.get("version");
                break;
            default:
                throw Api.fail("配置不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("value", value.isJsonPrimitive() ? value.getAsString() : value.toString());
        return data;
    }
}
