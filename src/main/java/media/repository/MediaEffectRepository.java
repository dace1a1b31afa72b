/*
 * Supplies media-editor materials (video albums, frames, filters, props, music categories and
 * lists, emojis) to the UI through MediaDataSource callbacks. Most loaders send a request through
 * MediaEditorRepository's API, unwrap it with ResultTransformers, run it on the IO scheduler and
 * deliver on the Android main thread. A matching handler then converts the response beans into UI
 * beans and calls notifySuccess, or notifyError on failure. Recommended and hot frames instead
 * come synchronously from the local effects database, by type 0 and 1. Paged loaders also pass the
 * server's next offset to notifyProgress before the items, and the class keeps no fields, so calls
 * share no state.
 */
package media.repository;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.selmera.base.network.RequestBodies;
import app.selmera.base.network.ResultTransformers;
import app.selmera.database.bean.Effects;
import app.selmera.database.DatabaseManager;
import app.selmera.lib_agency.WorkerThreadPool;
import app.selmera.mediaeditor.bean.FrameData;
import app.selmera.mediaeditor.bean.PropData;
import app.selmera.mediaeditor.bean.ResponseFilter;
import app.selmera.mediaeditor.bean.ResponseFilterCategory;
import app.selmera.mediaeditor.bean.ResponseMusicCategory;
import app.selmera.mediaeditor.bean.ResponseMusicList;
import app.selmera.mediaeditor.bean.ResponsePageData;
import app.selmera.mediaeditor.network.MediaEditorRepository;
import app.selmera.network.bean.Optional;

import com.google.gson.JsonObject;
import com.syralia.ext.StringKt;
import com.syralia.media.ui.Result;
import com.syralia.media.ui.bean.Category;
import com.syralia.media.ui.bean.Frame;
import com.syralia.media.ui.bean.Music;
import com.syralia.media.ui.bean.VideoAlbum;
import com.syralia.media.ui.MediaDataSource;
import com.syralia.media.ui.result.PageResult;
import com.syralia.media.ui.widget.emoji.EmojiData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import mvp.emoji.panel.EmojiPanelPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 视频编辑/拼接的素材数据源.
 */
public class MediaEffectRepository implements MediaDataSource {

    /**
     * Maps each database row to a Frame in the same order; null or empty input yields a new empty
     * list, never null.
     */
    private List<Frame> toFrames(List<Effects> effects) {
        List<Frame> frames = new ArrayList<>();
        if (effects != null && !effects.isEmpty()) {
            for (Effects effect : effects) {
                frames.add(toFrame(effect));
            }
        }
        return frames;
    }

    /**
     * The database row id goes to dataBaseId while the row's sourceId becomes the Frame's id, so
     * the two identifiers stay separate; effect must be non-null.
     */
    private Frame toFrame(Effects effect) {
        Frame frame = new Frame();
        frame.setType(effect.getType());
        frame.setDataBaseId(effect.getId());
        frame.setId(effect.getSourceId());
        frame.setClassId(effect.getClassId());
        frame.setName(effect.getName());
        frame.setState(effect.getState());
        frame.setPath(effect.getPath());
        frame.setSrcUrl(effect.getSrcUrl());
        frame.setThumbnailUrl(effect.getThumbnailUrl());
        return frame;
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadVideoAlbums(@NotNull PageResult<List<VideoAlbum>> callback) {
        int pageSize = callback.getPageSize();
        long offset = callback.getOffset();
        JsonObject obj = new JsonObject();
        obj.addProperty("offset", offset);
        obj.addProperty("limit", pageSize);
        // The returned Disposable is not kept, which the CheckResult suppression permits;
        // observeOn makes both handlers run on the main thread.
        MediaEditorRepository.getApi().getVideoSetList(RequestBodies.jsonBody(obj.toString()))
                .compose(ResultTransformers.transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responsePageDataOptional -> onPageLoaded(callback, responsePageDataOptional),
                        throwable -> onPageFailed(callback, throwable));
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadAllFrames(@NotNull Result<List<Frame>> result) {
        // Each filter category in the reply becomes one Frame via its no-argument convert.
        MediaEditorRepository.getApi().getFilterCategories()
            .compose(ResultTransformers.transformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(responseFilterCategoryOptional ->
                    onFilterCategoriesLoaded(result, responseFilterCategoryOptional),
                    throwable -> onFilterCategoriesFailed(result, throwable)
            );

    }

    @SuppressLint("CheckResult")
    @Override
    public void loadFramesByClass(@Nullable String categoryId, @NotNull Result<List<Frame>> result) {
        // categoryId is sent as given, possibly null; the handler parses it once to stamp every
        // returned frame.
        MediaEditorRepository.getApi().getFramesByCategory(categoryId)
            .compose(ResultTransformers.transformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(listOptional -> onFramesForIdLoaded(categoryId, result, listOptional),
                    throwable -> onFramesForIdFailed(result, throwable));
    }


    @SuppressLint("CheckResult")
    @Override
    public void loadFramesByScene(int scene, @NotNull Result<List<Frame>> result) {
        // Unlike the per-class variant, each returned prop is converted with its own id.
        MediaEditorRepository.getApi().getPropCategories(scene)
            .compose(ResultTransformers.transformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(listOptional -> onPropsLoaded(result, listOptional),
                    throwable -> onPropsFailed(result, throwable));
    }

    @Override
    public void loadRecommendFrames(@NotNull Result<List<Frame>> result) {
        // The query runs on the calling thread, and the callback fires before each row is written
        // back with updateEffect.
        List<Effects> effects = queryLocalEffects(0);
        result.notifySuccess((toFrames(effects)));
        for (Effects effect : effects) {
            DatabaseManager.getEffectsRepository().updateEffect(effect);
        }
    }
    @SuppressLint("CheckResult")
    @Override
    public void loadFramesByClassAndScene(@Nullable String classId, int scene, @NotNull Result<List<Frame>> result) {
        // Props for a class within a scene; every frame is converted with the parsed classId
        // rather than the prop's own id.
        MediaEditorRepository.getApi().getPropsByCategory(classId, scene)
            .compose(ResultTransformers.transformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(listOptional -> onPropsLoadedForId(classId, result, listOptional),
                    throwable -> onPropsFailedForId(result, throwable));
    }

    @Override
    public void loadHotFrames(@NotNull Result<List<Frame>> result) {
        // Same flow as loadRecommendFrames, but reads effects of type 1.
        List<Effects> effects = queryLocalEffects(1);
        result.notifySuccess(toFrames(effects));
        for (Effects effect : effects) {
            DatabaseManager.getEffectsRepository().updateEffect(effect);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadFavoriteFrames(@Nullable String categoryId, @NotNull Result<List<Frame>> result) {
        // A null, blank or non-numeric categoryId requests category 0.
        MediaEditorRepository.getApi().getFiltersByCategory(parseLongOrZero(categoryId))
                .compose(ResultTransformers.transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFilterOptional -> onFiltersLoaded(categoryId, result, responseFilterOptional),
                        throwable -> onFiltersFailed(result, throwable));

    }

    @NotNull
    @Override
    public List<EmojiData> getEmojiList() {
        // A new presenter is built on every call and its emoji list returned directly.
        return new EmojiPanelPresenter().getEmojiDataList();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadLatestFrames(@NotNull Result<List<Frame>> result) {
        MediaEditorRepository.getApi().getFrameCategories()
            .compose(ResultTransformers.transformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(listOptional -> onFramesLoaded(result, listOptional),
                    throwable -> onFramesFailed(result, throwable));
    }

    @Override
    public void deleteFrame(@Nullable String frameId) {
        // A null id is ignored and no request is sent.
        if (frameId == null) {
            return;
        }
        // Fire-and-forget: it runs on the API request executor without ResultTransformers,
        // observeOn or handlers, so nothing observes the outcome.
        MediaEditorRepository.getApi().reportFilterStatis(1, StringKt.toLongOrZero(frameId))
                .subscribeOn(Schedulers.from(WorkerThreadPool.API_REQUEST_EXECUTOR))
                .subscribe();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadCategories(@NotNull Result<List<Category>> result) {
        // The reply is a single object converted into the category list by
        // onMusicCategoriesLoaded.
        MediaEditorRepository.getApi().getMusicCategories(Integer.MAX_VALUE, "")
            .compose(ResultTransformers.transformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(responseMusicCategoryOptional ->
                            onMusicCategoriesLoaded(result, responseMusicCategoryOptional),
                    throwable -> onMusicCategoriesFailed(result, throwable));
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadMusic(long offset, int limit, @Nullable String categoryId, @NotNull Result<List<Music>> result) {
        // Gson stores a null categoryId as JSON null; e.g. offset 0, limit 20 and id "5" give
        // {"catagoryId":"5","limit":20,"offset":0}.
        JsonObject obj = new JsonObject();
        obj.addProperty("catagoryId", categoryId);
        obj.addProperty("limit", limit);
        obj.addProperty("offset", offset);
        MediaEditorRepository.getApi().getMusicList(RequestBodies.jsonBody(obj.toString()))
            .compose(ResultTransformers.transformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(responseMusicListOptional -> onMusicListLoaded(result, responseMusicListOptional),
                    throwable -> onMusicListFailed(result, throwable));
    }

    /**
     * An empty Optional, a null list or an empty list all produce an empty success, not an error;
     * each prop converts with its own id.
     */
    private static void onPropsLoaded(Result result, Optional<List<PropData>> propDataListOptional) throws Exception {
        List<Frame> frames = new ArrayList<>();
        if (!propDataListOptional.isEmpty() && propDataListOptional.get() != null) {
            if (!propDataListOptional.get().isEmpty()) {
                for (PropData data : propDataListOptional.get()) {
                    frames.add(data.convert(data.getId()));
                }
            }
        }
        result.notifySuccess(frames);
    }

    /**
     * The throwable is dropped; callers only learn that loading failed.
     */
    private static void onPropsFailed(Result result, Throwable throwable) throws Exception {
        result.notifyError();
    }

    /**
     * The category id is parsed once and shared by all frames, e.g. "12" stamps each with 12,
     * while "abc" or null stamps 0; parsing is skipped entirely when the list is empty.
     */
    private void onPropsLoadedForId(String categoryId, Result result, Optional<List<PropData>> propDataListOptional) throws Exception {
        List<Frame> frames = new ArrayList<>();
        if (!propDataListOptional.isEmpty() && propDataListOptional.get() != null) {
            if (!propDataListOptional.get().isEmpty()) {
                long id = parseLongOrZero(categoryId);
                for (PropData data : propDataListOptional.get()) {
                    frames.add(data.convert(id));
                }
            }
        }
        result.notifySuccess(frames);
    }

    private static void onPropsFailedForId(Result result, Throwable throwable) throws Exception {
        result.notifyError();
    }

    /**
     * Same empty-input rules as onPropsLoaded; categories convert without an id.
     */
    private static void onFilterCategoriesLoaded(Result result, Optional<List<ResponseFilterCategory>> responseFilterCategoryListOptional) throws Exception {
        List<Frame> frames = new ArrayList<>();
        if (!responseFilterCategoryListOptional.isEmpty() && responseFilterCategoryListOptional.get() != null) {
            if (!responseFilterCategoryListOptional.get().isEmpty()) {
                for (ResponseFilterCategory filter : responseFilterCategoryListOptional.get()) {
                    frames.add(filter.convert());
                }
            }
        }
        result.notifySuccess(frames);
    }

    private static void onFilterCategoriesFailed(Result result, Throwable throwable) throws Exception {
        result.notifyError();
    }

    /**
     * Mirrors onPropsLoadedForId for filters: one parsed id, 0 when absent or non-numeric, applied
     * to every filter.
     */
    private void onFiltersLoaded(String categoryId, Result result, Optional<List<ResponseFilter>> responseFilterListOptional) throws Exception {
        List<Frame> frames = new ArrayList<>();
        if (!responseFilterListOptional.isEmpty() && responseFilterListOptional.get() != null) {
            if (!responseFilterListOptional.get().isEmpty()) {
                long id = parseLongOrZero(categoryId);
                for (ResponseFilter filter : responseFilterListOptional.get()) {
                    frames.add(filter.convert(id));
                }
            }
        }
        result.notifySuccess(frames);
    }

    private static void onFiltersFailed(Result result, Throwable throwable) throws Exception {
        result.notifyError();
    }

    /**
     * Each frame converts with its own id, as in onPropsLoaded.
     */
    private static void onFramesLoaded(Result result, Optional<List<FrameData>> frameDataListOptional) throws Exception {
        List<Frame> frames = new ArrayList<>();
        if (!frameDataListOptional.isEmpty() && frameDataListOptional.get() != null) {
            if (!frameDataListOptional.get().isEmpty()) {
                for (FrameData data : frameDataListOptional.get()) {
                    frames.add(data.convert(data.getId()));
                }
            }
        }
        result.notifySuccess(frames);
    }

    private static void onFramesFailed(Result result, Throwable throwable) throws Exception {
        result.notifyError();
    }

    /**
     * One parsed category id is shared by every frame, defaulting to 0.
     */
    private void onFramesForIdLoaded(String categoryId, Result result, Optional<List<FrameData>> frameDataListOptional) throws Exception {
        List<Frame> frames = new ArrayList<>();
        if (!frameDataListOptional.isEmpty() && frameDataListOptional.get() != null) {
            if (!frameDataListOptional.get().isEmpty()) {
                long id = parseLongOrZero(categoryId);
                for (FrameData data : frameDataListOptional.get()) {
                    frames.add(data.convert(id));
                }
            }
        }
        result.notifySuccess(frames);
    }

    private static void onFramesForIdFailed(Result result, Throwable throwable) throws Exception {
        result.notifyError();
    }

    /**
     * A present response is converted whole into categories; an empty Optional yields an empty
     * list so the caller still gets a success.
     */
    private static void onMusicCategoriesLoaded(Result result, Optional<ResponseMusicCategory> responseMusicCategoryOptional) throws Exception {
        if (!responseMusicCategoryOptional.isEmpty()) {
            result.notifySuccess(responseMusicCategoryOptional.get().convert());
        } else {
            result.notifySuccess(new ArrayList<>());
        }
    }

    private static void onMusicCategoriesFailed(Result result, Throwable throwable) throws Exception {
        result.notifyError();
    }

    private static void onMusicListLoaded(Result result, Optional<ResponseMusicList> responseMusicListOptional) throws Exception {
        if (!responseMusicListOptional.isEmpty()) {
            // The server's next offset arrives as a string; a non-empty one is parsed and reported
            // before the items, e.g. "60" gives notifyProgress(60) then the music list.
            final String offset = responseMusicListOptional.get().getOffset();
            if (!TextUtils.isEmpty(offset)) {
                // A non-numeric offset makes parseLong throw inside the success consumer, which
                // RxJava routes to the error handler, so notifyError fires instead.
                result.notifyProgress(Long.parseLong(offset));
            }
            result.notifySuccess(responseMusicListOptional.get().convert());
        } else {
            // An empty reply resets progress to 0 before delivering an empty list.
            result.notifyProgress(0);
            result.notifySuccess(new ArrayList<>());
        }
    }

    private static void onMusicListFailed(Result result, Throwable throwable) throws Exception {
        result.notifyError();
    }

    /**
     * Same offset handling as onMusicListLoaded; the album list is passed through unconverted.
     */
    private static void onPageLoaded(PageResult result, Optional<ResponsePageData<VideoAlbum>> responsePageDataOptional) throws Exception {
        if (!responsePageDataOptional.isEmpty()) {
            final String offset = responsePageDataOptional.get().getOffset();
            if (!TextUtils.isEmpty(offset)) {
                result.notifyProgress(Long.parseLong(offset));
            }
            result.notifySuccess(responsePageDataOptional.get().getList());
        } else {
            result.notifyProgress(0);
            result.notifySuccess(new ArrayList<>());
        }
    }

    private static void onPageFailed(PageResult result, Throwable throwable) throws Exception {
        result.notifyError();
    }

    private List<Effects> queryLocalEffects(int type) {
        // Runs the database query synchronously on whatever thread calls the loader.
        return DatabaseManager.getEffectsRepository().getByType(type);
    }

    /**
     * 解析 id，为空或不是数字时返回 0.
     */
    private long parseLongOrZero(String string) {
        long id = 0;
        // Only the blank check trims; parsing uses the raw string, so " 7" fails and yields 0, as
        // does an overflowing "99999999999999999999" after its stack trace prints.
        if (string != null && !string.trim().isEmpty()) {
            try {
                id = Long.parseLong(string);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return id;
    }
}
