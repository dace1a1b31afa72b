/*
 * Holds four QR code styles, each passed through a StyleApplier before its Style is stored.
 * Iterators reach the styles by index and count, and indexOfKey maps a key back to its position.
 */
package stylelist;

import app.selmera.qrcode.bean.Style;

import java.util.ArrayList;
import java.util.List;

import app.qrcode.style.BlackTransparentImage1Style;
import app.qrcode.style.BlackTransparentImage3Style;
import app.qrcode.style.RedTransparentImageStyle;
import app.qrcode.style.StyleApplier;
import app.qrcode.style.WhiteBlackStyle;

public class StyleList extends StyleSource {

    private List<Style> styles = new ArrayList<>();          // 用作风格存储
    public StyleList(){
            WhiteBlackStyle whiteBlackStyle = new WhiteBlackStyle();
            BlackTransparentImage1Style blackTransparentImage1Style = new BlackTransparentImage1Style();
            RedTransparentImageStyle redTransparentImageStyle = new RedTransparentImageStyle();
            BlackTransparentImage3Style blackTransparentImage3Style = new BlackTransparentImage3Style();
            StyleApplier styleApplier = new StyleApplier();
            styleApplier.applyStyle(whiteBlackStyle);
            styleApplier.applyStyle(blackTransparentImage1Style);
            styleApplier.applyStyle(redTransparentImageStyle);
            styleApplier.applyStyle(blackTransparentImage3Style);
            // Insertion order fixes the indices: 0 WhiteBlackStyle, 1 BlackTransparentImage1Style,
            // 2 RedTransparentImageStyle, 3 BlackTransparentImage3Style.
            this.styles.add(whiteBlackStyle.getStyle());
            this.styles.add(blackTransparentImage1Style.getStyle());
            this.styles.add(redTransparentImageStyle.getStyle());
            this.styles.add(blackTransparentImage3Style.getStyle());
    }

    @Override
    public StyleIterator iterator() {
        // Each call returns a new iterator at position 0, so iterators never share a position.
        return new StyleListIterator(this);
    }

    public Style getStyle(int i) {
        return styles.get(i);
    }

    public int getCount(){
        return styles.size();
    }


    //适当位置调用此方法 获取指定key的样式位置
    public int indexOfKey(String key){
        int index = -1;
        for(int i = 0;i < styles.size();i++){
            // A linear scan returns the first matching key, or -1 if there is none; each key
            // checked must be non-null.
            if(getStyle(i).getKey().equals(key)){
                index = i;
                break;
            }
        }
        return index;
    }
}
