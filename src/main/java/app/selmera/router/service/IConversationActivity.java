/*
 * ARouter provider contract that opens a conversation for a room, given its id, type, avatar,
 * title, member ids and several boolean and long flags.
 */
package app.selmera.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;

public interface IConversationActivity extends IProvider {

  void startConversation(
      String roomId,
      String roomType,
      String roomAvatar,
      String title,
      boolean isGroup,
      long activePages,
      ArrayList<String> memberIds,
      boolean unReadSwitch,
      boolean alreadyTop);
}
