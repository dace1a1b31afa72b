/*
 * Holds a gift-purchase result as two Gson JsonObject values, copywriting and name information,
 * whose keys this class does not constrain; each is null until set.
 */
package app.selmera.comp.pay.bean.response;

import com.google.gson.JsonObject;

public class BuyGiftResponse {

    /**
     * 文案
     */
    private JsonObject copywriting;

    /**
     * 名称信息
     */
    private JsonObject names;

    public JsonObject getCopywriting() {
        return copywriting;
    }

    public JsonObject getNames() {
        return names;
    }

    public void setCopywriting(JsonObject copywriting) {
        this.copywriting = copywriting;
    }

    public void setNames(JsonObject names) {
        this.names = names;
    }
}
