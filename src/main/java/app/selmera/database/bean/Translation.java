/*
 * Tracks the conversion result of one voice message, keyed by the message's seq, together with a
 * task id, a state code and a folded flag. These five values are parcelled in a fixed order.
 */
package app.selmera.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 语音消息转换实体.
 */
public class Translation implements Parcelable {
  /**
   * The state field accepts any int; these three constants are the values its field comment lists,
   * and nothing here rejects others.
   */
  public static final int STATE_SUCCESSFUL = 0;
  public static final int STATE_LOADING = 1;
  public static final int STATE_FAILED = 2;
  /**
   * 语音消息唯一标识.
   */
  private long seq;
  /**
   * 语音转换结果.
   */
  private String result;
  /**
   * 任务id.
   */
  @SerializedName("task_id")
  private String taskId;
  /**
   * 转换状态.
   * {@link #STATE_FAILED}失败, {@link #STATE_SUCCESSFUL}成功, {@link #STATE_LOADING}加载中.
   */
  private int state;
  /**
   * Exposed through both getFolded and isFolded, which return the same field.
   */
  private boolean folded;

  /**
   * Leaves seq 0, both strings null, folded false and state 0, which equals STATE_SUCCESSFUL.
   */
  public Translation() {
  }

  public Translation(long seq, String result, String taskId, int state, boolean folded) {
    this.seq = seq;
    this.result = result;
    this.taskId = taskId;
    this.state = state;
    this.folded = folded;
  }

  public boolean getFolded() {
    return this.folded;
  }

  public String getResult() {
    return this.result;
  }

  public long getSeq() {
    return this.seq;
  }

  public int getState() {
    return this.state;
  }

  public String getTaskId() {
    return this.taskId;
  }

  public boolean isFolded() {
    return this.folded;
  }

  public void setFolded(boolean folded) {
    this.folded = folded;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public void setSeq(long seq) {
    this.seq = seq;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The Parcel constructor reads back a long, two strings, an int and a byte in this same order.
    // The byte is 1 when folded, and any nonzero byte restores true.
    dest.writeLong(this.seq);
    dest.writeString(this.result);
    dest.writeString(this.taskId);
    dest.writeInt(this.state);
    dest.writeByte(this.folded ? (byte) 1 : (byte) 0);
  }

  protected Translation(Parcel in) {
    this.seq = in.readLong();
    this.result = in.readString();
    this.taskId = in.readString();
    this.state = in.readInt();
    this.folded = in.readByte() != 0;
  }

  public static final Parcelable.Creator<Translation> CREATOR = new Parcelable.Creator<Translation>() {
    @Override
    public Translation createFromParcel(Parcel source) {
      return new Translation(source);
    }

    @Override
    public Translation[] newArray(int size) {
      return new Translation[size];
    }
  };
}
