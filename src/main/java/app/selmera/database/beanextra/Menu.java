package app.selmera.database.beanextra;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A menu of an official account's chat, as the server sends it: type 1 opens link, type 2 sends
 * ext as a request; a menu with submenus opens them instead.
 */
public class Menu implements Parcelable {

    public String title;
    public int type;
    public String link;
    public String ext;
    public List<SubMenu> submenu;

    protected Menu(Parcel in) {
        title = in.readString();
        type = in.readInt();
        link = in.readString();
        ext = in.readString();
        submenu = in.createTypedArrayList(SubMenu.CREATOR);
    }

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(link);
        dest.writeString(ext);
        dest.writeTypedList(submenu);
    }

    /** One entry of a menu's submenu: the same fields, without a further level. */
    public static class SubMenu implements Parcelable {

        public String title;
        public int type;
        public String link;
        public String ext;

        protected SubMenu(Parcel in) {
            title = in.readString();
            type = in.readInt();
            link = in.readString();
            ext = in.readString();
        }

        public static final Creator<SubMenu> CREATOR = new Creator<SubMenu>() {
            @Override
            public SubMenu createFromParcel(Parcel in) {
                return new SubMenu(in);
            }

            @Override
            public SubMenu[] newArray(int size) {
                return new SubMenu[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeInt(type);
            dest.writeString(link);
            dest.writeString(ext);
        }
    }
}
