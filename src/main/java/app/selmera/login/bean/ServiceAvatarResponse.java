/*
 * Mutable holder of a version number and an Avatar with three string lists named female, male and
 * unknow. It has only getters and setters, and each getter returns the stored list itself.
 */
package app.selmera.login.bean;

import java.util.List;

public class ServiceAvatarResponse {

    private Avatar avatar;
    private long version;

    public Avatar getAvatar() {
        return avatar;
    }

    public long getVersion() {
        return version;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Avatar is a non-static inner class, so each instance holds a reference to an enclosing
     * ServiceAvatarResponse and must be created through one.
     */
    public class Avatar {

        private List<String> female;
        private List<String> male;
        private List<String> unknow;

        public List<String> getFemale() {
            return female;
        }

        public List<String> getMale() {
            return male;
        }

        public List<String> getUnknow() {
            return unknow;
        }

        public void setFemale(List<String> female) {
            this.female = female;
        }

        public void setMale(List<String> male) {
            this.male = male;
        }

        public void setUnknow(List<String> unknow) {
            this.unknow = unknow;
        }
    }
}
