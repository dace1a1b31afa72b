/*
 * Reads the tag catalogue and a user's tags from the mine API, and writes the user's tag selection
 * back as JSON.
 */
package app.selmera.mine.mvp.model;

import app.selmera.base.bean.QueryCode;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.network.RequestBodies;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.mine.bean.Label;
import app.selmera.mine.network.MineApis;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

public class TagModel extends MvpContracts.BaseModel {
    public Observable<QueryResult<List<Label>>> fetchTags() {
        return MineApis.getMineApi().getTag();
    }

    public Observable<QueryResult<List<Label>>> fetchUserTags(String accountId) {
        return MineApis.getMineApi().getUserTags(accountId);
    }

    /**
     * Makes the same getUserTags request as fetchUserTags.
     */
    public Observable<QueryResult<List<Label>>> fetchTagsOf(String accountId) {
        return MineApis.getMineApi().getUserTags(accountId);
    }

    /**
     * Builds a body of the form {"tags":[...]}, with each id parsed to a long. An id that does not
     * parse is printed and left out, so ids "12", "x" and "7" send [12,7]. An empty list sends an
     * empty array.
     */
    public Observable<QueryCode> updateTags(List<Label> tags) {
        JsonArray array = new JsonArray();
        for (Label tag : tags) {
            try {
                array.add(Long.parseLong(tag.getId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("tags", array);
        return MineApis.getMineApi().updateUserTag(RequestBodies.jsonBody(jsonObject.toString()));
    }
}
