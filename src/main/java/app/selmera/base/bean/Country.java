/*
 * Models one country entry with a numeric code and several text fields, and offers a static search
 * that keeps the entries whose name or code contains the search text. Instances move between
 * Android components through Parcel. The parcel constructor must read fields back in exactly the
 * order writeToParcel writes them.
 */
package app.selmera.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Country implements Parcelable{



	/**
	 * Returns a new list and never null: an empty or null search string, or a null input list,
	 * gives an empty result. Input order is kept. For example, searching "86" keeps an entry with
	 * code 86 and also one with code 886, since the code is matched as its decimal text.
	 */
	public static List<Country> filter(String search_str,
                                       List<Country> allList) {

		List<Country> list = new ArrayList<>();
		if (!TextUtils.isEmpty(search_str)) {
			if (allList != null) {
				for (Country country : allList) {
					boolean contains;
					// search text is matched literally, case-insensitive, against name or code
					Pattern pattern = Pattern.compile(Pattern.quote(search_str),
							Pattern.CASE_INSENSITIVE);
					contains = pattern.matcher(country.name).find()
							|| pattern.matcher(String.valueOf(country.code))
									.find();

					if (contains) {
						list.add(country);
					}
				}
			}
		}
		return list;
	}

    // 国家区域简写
    public String region;
    // 国家名称
    public String name;
    public String sortLetter;
    // 国家编码
    public int code = -1;
    //unicode
    public String unicode;

    public boolean isHot;

    /**
     * Leaves code at its -1 initial value, every string null and isHot false.
     */
    public Country() {
        super();
    }

    /**
     * Sets only region, name and code, so sortLetter and unicode stay null and isHot stays false.
     */
    public Country(String region, String name, int code) {
        this.region = region;
        this.name = name;
        this.code = code;
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    /**
     * Reads region, name, code, sortLetter, unicode and isHot in writeToParcel's order. A new
     * field must go in the same position in both methods, or every later field is read from the
     * wrong bytes.
     */
    protected Country(Parcel in) {
        region = in.readString();
        name = in.readString();
        code = in.readInt();
        sortLetter = in.readString();
        unicode = in.readString();
        isHot = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(region);
        dest.writeString(name);
        dest.writeInt(code);
        dest.writeString(sortLetter);
        dest.writeString(unicode);
        dest.writeByte((byte) (isHot ? 1 : 0));
    }
}
