/*
 * Describes one page of a gift list: a total count, the Goods items and an offset string. The
 * class only stores these values; the list is kept by reference and is null until set.
 */
package app.selmera.comp.pay.bean.response;

import app.selmera.comp.pay.bean.Goods;

import java.util.List;

public class GiftListResponse {

    /**
     * 总数目
     */
    private int count;

    /**
     * 列表
     */
    private List<Goods> list;

    /**
     * 偏移量
     */
    private String offset;

    public int getCount() {
        return count;
    }

    public List<Goods> getList() {
        return list;
    }

    public String getOffset() {
        return offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<Goods> list) {
        this.list = list;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
