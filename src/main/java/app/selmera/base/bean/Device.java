/*
 * Collects device identity fields through a chained builder and serializes the finished Device to
 * JSON with Gson, which uses the field names, such as gcm_id and umen_id, as keys. The setters on
 * Device are private, so other classes fill one in through Build.
 */
package app.selmera.base.bean;

import com.google.gson.Gson;

public class Device {

    private String gcm_id;
    private String imei;
    private String name;
    private String os;
    private String subtype;
    private String type;
    private String umen_id;
    /**
     * Has no setter, so it is always sent as an empty string. Fields that were never set stay
     * null, and Gson leaves them out of the output by default.
     */
    private String apn_id = "";
    private String uuid;

    private void setGcm_id(String gcm_id) {
        this.gcm_id = gcm_id;
    }

    private void setImei(String imei) {
        this.imei = imei;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setOs(String os) {
        this.os = os;
    }

    private void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    private void setType(String type) {
        this.type = type;
    }

    private void setUmen_id(String umen_id) {
        this.umen_id = umen_id;
    }

    private void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public static String toJson(Device device) {
        Gson gson = new Gson();
        return gson.toJson(device, Device.class);
    }

    public static class Build {
        /**
         * buildDevice returns this same instance every time, so setter calls made after building
         * still change the Device already handed out.
         */
        private Device mDevice = new Device();

        public Device buildDevice() {
            return mDevice;
        }

        public Build setGcmId(String gcm_id) {

            mDevice.setGcm_id(gcm_id);
            return this;
        }

        public Build setImei(String imei) {
            mDevice.setImei(imei);
            return this;
        }

        public Build setNmae(String name) {
            mDevice.setName(name);
            return this;
        }

        public Build setOs(String os) {
            mDevice.setOs(os);
            return this;
        }

        public Build setSubtype(String subtype) {
            mDevice.setSubtype(subtype);
            return this;
        }

        public Build setType(String type) {
            mDevice.setType(type);
            return this;
        }

        public Build setUmenId(String umen_id) {
            mDevice.setUmen_id(umen_id);
            return this;
        }

        public Build setUuid(String uuid) {
            mDevice.setUuid(uuid);
            return this;
        }

    }

}
