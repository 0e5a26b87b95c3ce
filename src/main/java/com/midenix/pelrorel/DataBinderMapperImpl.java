/*
 * Maps Android layout resource ids and root-view tag strings to the concrete ViewDataBinding class
 * for 40 layouts. Each layout exists in the plain layout directory and in one or more qualified
 * directories such as layout-ar. getDataBinder turns a resource id into a small case number
 * through INTERNAL_LAYOUT_ID_LOOKUP, then compares the root view's tag against each variant of
 * that layout and constructs the matching binding class. getLayoutId runs the other way, from a
 * tag string to the resource id, through the lazily built InnerLayoutIdLookup map, and
 * convertBrIdToString reads InnerBrLookup. All tables are filled once in static initializers and
 * only read afterwards, so the methods need no particular call order.
 */
package com.midenix.pelrorel;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.midenix.pelrorel.databinding.ActivityChatNewBindingArImpl;
import com.midenix.pelrorel.databinding.ActivityChatNewBindingEnImpl;
import com.midenix.pelrorel.databinding.ActivityChatNewBindingFrImpl;
import com.midenix.pelrorel.databinding.ActivityChatNewBindingHiImpl;
import com.midenix.pelrorel.databinding.ActivityChatNewBindingImpl;
import com.midenix.pelrorel.databinding.ActivityChatNewBindingInImpl;
import com.midenix.pelrorel.databinding.ActivityChatNewBindingMsImpl;
import com.midenix.pelrorel.databinding.ActivityChatNewBindingTrImpl;
import com.midenix.pelrorel.databinding.ActivityChatNewBindingViImpl;
import com.midenix.pelrorel.databinding.ActivitySoundRecordBindingArImpl;
import com.midenix.pelrorel.databinding.ActivitySoundRecordBindingImpl;
import com.midenix.pelrorel.databinding.ChatItemDynamicBreakBindingArImpl;
import com.midenix.pelrorel.databinding.ChatItemDynamicBreakBindingImpl;
import com.midenix.pelrorel.databinding.ChatItemUploadAvatarBindingArImpl;
import com.midenix.pelrorel.databinding.ChatItemUploadAvatarBindingImpl;
import com.midenix.pelrorel.databinding.ItemChatInterviewQaBindingArImpl;
import com.midenix.pelrorel.databinding.ItemChatInterviewQaBindingImpl;
import com.midenix.pelrorel.databinding.ItemDynamicDetailImageBindingArImpl;
import com.midenix.pelrorel.databinding.ItemDynamicDetailImageBindingImpl;
import com.midenix.pelrorel.databinding.ItemDynamicRecordBindingArImpl;
import com.midenix.pelrorel.databinding.ItemDynamicRecordBindingImpl;
import com.midenix.pelrorel.databinding.ItemMessageBuinessCardBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMessageBuinessCardBindingImpl;
import com.midenix.pelrorel.databinding.ItemMessageBuinessRightCardBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMessageBuinessRightCardBindingImpl;
import com.midenix.pelrorel.databinding.ItemMessageDynamicLeftBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMessageDynamicLeftBindingImpl;
import com.midenix.pelrorel.databinding.ItemMessageSystemActionBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMessageSystemActionBindingImpl;
import com.midenix.pelrorel.databinding.ItemMessageSystemBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMessageSystemBindingImpl;
import com.midenix.pelrorel.databinding.ItemMessageSystemClickBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMessageSystemClickBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgGifRecvBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgGifRecvBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgGifSendBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgGifSendBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgGiftRecvBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgGiftRecvBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgGiftSendBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgGiftSendBindingEnImpl;
import com.midenix.pelrorel.databinding.ItemMsgGiftSendBindingFrImpl;
import com.midenix.pelrorel.databinding.ItemMsgGiftSendBindingHiImpl;
import com.midenix.pelrorel.databinding.ItemMsgGiftSendBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgGiftSendBindingInImpl;
import com.midenix.pelrorel.databinding.ItemMsgGiftSendBindingMsImpl;
import com.midenix.pelrorel.databinding.ItemMsgGiftSendBindingTrImpl;
import com.midenix.pelrorel.databinding.ItemMsgGiftSendBindingViImpl;
import com.midenix.pelrorel.databinding.ItemMsgHongBaoRecvBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgHongBaoRecvBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgHongBaoSendBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgHongBaoSendBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgImageRecvBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgImageRecvBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgImageSendBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgImageSendBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgSecretLeftHolderBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgSecretLeftHolderBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgTextRecvBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgTextRecvBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgTextRecvWithSystemBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgTextRecvWithSystemBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgTextSentBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgTextSentBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgTextSentWithSystemBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgTextSentWithSystemBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgVideoCallRecvBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgVideoCallRecvBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgVideoCallSendBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgVideoCallSendBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgVideoRecvBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgVideoRecvBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgVideoSentBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgVideoSentBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgVoiceRecvBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgVoiceRecvBindingImpl;
import com.midenix.pelrorel.databinding.ItemMsgVoiceSendBindingArImpl;
import com.midenix.pelrorel.databinding.ItemMsgVoiceSendBindingImpl;
import com.midenix.pelrorel.databinding.ItemPublishDynamicBindingArImpl;
import com.midenix.pelrorel.databinding.ItemPublishDynamicBindingImpl;
import com.midenix.pelrorel.databinding.ItemSayHiBindingArImpl;
import com.midenix.pelrorel.databinding.ItemSayHiBindingImpl;
import com.midenix.pelrorel.databinding.ItemSignRecordBindingArImpl;
import com.midenix.pelrorel.databinding.ItemSignRecordBindingImpl;
import com.midenix.pelrorel.databinding.ItemSoundReadyBindingArImpl;
import com.midenix.pelrorel.databinding.ItemSoundReadyBindingImpl;
import com.midenix.pelrorel.databinding.ItemSoundRecordBindingArImpl;
import com.midenix.pelrorel.databinding.ItemSoundRecordBindingImpl;
import com.midenix.pelrorel.databinding.ItemTemplateWordBindingArImpl;
import com.midenix.pelrorel.databinding.ItemTemplateWordBindingImpl;
import com.midenix.pelrorel.databinding.NotifyItemDynamicNoPassHolderBindingArImpl;
import com.midenix.pelrorel.databinding.NotifyItemDynamicNoPassHolderBindingImpl;
import com.midenix.pelrorel.databinding.Tab4MsgboxListItemBindingArImpl;
import com.midenix.pelrorel.databinding.Tab4MsgboxListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every method reads static tables, so all instances behave the same and
 * can be created freely. The three tables must stay consistent with each other and with the switch
 * in getDataBinder. A layout added to INTERNAL_LAYOUT_ID_LOOKUP needs a new case constant, a case
 * block that lists each tag variant, and one InnerLayoutIdLookup entry per variant. Otherwise
 * lookups by id and lookups by tag disagree about which layouts and variants exist.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Case numbers for the switch in getDataBinder, running without gaps from 1 to 40. They must be
   * positive, because SparseIntArray.get returns 0 for an absent key and getDataBinder reads 0 as
   * "not one of these layouts". A constant equal to 0 would be indistinguishable from a miss. A
   * new constant must also differ from every existing one, or two layouts would share a switch
   * case.
   */
  private static final int LAYOUT_ACTIVITYCHATNEW = 1;

  private static final int LAYOUT_ACTIVITYSOUNDRECORD = 2;

  private static final int LAYOUT_CHATITEMDYNAMICBREAK = 3;

  private static final int LAYOUT_CHATITEMUPLOADAVATAR = 4;

  private static final int LAYOUT_ITEMCHATINTERVIEWQA = 5;

  private static final int LAYOUT_ITEMDYNAMICDETAILIMAGE = 6;

  private static final int LAYOUT_ITEMDYNAMICRECORD = 7;

  private static final int LAYOUT_ITEMMESSAGEBUINESSCARD = 8;

  private static final int LAYOUT_ITEMMESSAGEBUINESSRIGHTCARD = 9;

  private static final int LAYOUT_ITEMMESSAGEDYNAMICLEFT = 10;

  private static final int LAYOUT_ITEMMESSAGESYSTEM = 11;

  private static final int LAYOUT_ITEMMESSAGESYSTEMACTION = 12;

  private static final int LAYOUT_ITEMMESSAGESYSTEMCLICK = 13;

  private static final int LAYOUT_ITEMMSGGIFRECV = 14;

  private static final int LAYOUT_ITEMMSGGIFSEND = 15;

  private static final int LAYOUT_ITEMMSGGIFTRECV = 16;

  /**
   * One of only two layouts here, together with LAYOUT_ACTIVITYCHATNEW, with nine tag variants:
   * the plain layout directory plus eight qualified ones. Every other case has exactly two
   * variants, the plain directory and layout-ar.
   */
  private static final int LAYOUT_ITEMMSGGIFTSEND = 17;

  private static final int LAYOUT_ITEMMSGHONGBAORECV = 18;

  private static final int LAYOUT_ITEMMSGHONGBAOSEND = 19;

  private static final int LAYOUT_ITEMMSGIMAGERECV = 20;

  private static final int LAYOUT_ITEMMSGIMAGESEND = 21;

  private static final int LAYOUT_ITEMMSGSECRETLEFTHOLDER = 22;

  private static final int LAYOUT_ITEMMSGTEXTRECV = 23;

  private static final int LAYOUT_ITEMMSGTEXTRECVWITHSYSTEM = 24;

  private static final int LAYOUT_ITEMMSGTEXTSENT = 25;

  private static final int LAYOUT_ITEMMSGTEXTSENTWITHSYSTEM = 26;

  private static final int LAYOUT_ITEMMSGVIDEOCALLRECV = 27;

  private static final int LAYOUT_ITEMMSGVIDEOCALLSEND = 28;

  private static final int LAYOUT_ITEMMSGVIDEORECV = 29;

  private static final int LAYOUT_ITEMMSGVIDEOSENT = 30;

  private static final int LAYOUT_ITEMMSGVOICERECV = 31;

  private static final int LAYOUT_ITEMMSGVOICESEND = 32;

  private static final int LAYOUT_ITEMPUBLISHDYNAMIC = 33;

  private static final int LAYOUT_ITEMSAYHI = 34;

  private static final int LAYOUT_ITEMSIGNRECORD = 35;

  private static final int LAYOUT_ITEMSOUNDREADY = 36;

  private static final int LAYOUT_ITEMSOUNDRECORD = 37;

  private static final int LAYOUT_ITEMTEMPLATEWORD = 38;

  private static final int LAYOUT_NOTIFYITEMDYNAMICNOPASSHOLDER = 39;

  /**
   * Highest case number. It matches the capacity 40 passed to INTERNAL_LAYOUT_ID_LOOKUP, which
   * holds one entry per constant.
   */
  private static final int LAYOUT_TAB4MSGBOXLISTITEM = 40;

  /**
   * Translates an app resource id from R.layout into one of the case numbers above. Resource ids
   * are large, scattered ints and only 40 are stored, so a sparse array with binary search over
   * sorted keys fits. Reading a missing key yields 0, which getDataBinder treats as an unknown
   * layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(40);

  static {
    // Fills the table once at class initialization, which the JVM runs a single time before any
    // method can read it; nothing in this class writes to the array afterwards. Each R.layout id
    // appears once, so each put adds a new key instead of overwriting an earlier one. Example:
    // R.layout.activity_chat_new maps to 1 here, and that 1 selects the first case in
    // getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.activity_chat_new, LAYOUT_ACTIVITYCHATNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.activity_sound_record, LAYOUT_ACTIVITYSOUNDRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.chat_item_dynamic_break, LAYOUT_CHATITEMDYNAMICBREAK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.chat_item_upload_avatar, LAYOUT_CHATITEMUPLOADAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_chat_interview_qa, LAYOUT_ITEMCHATINTERVIEWQA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_dynamic_detail_image, LAYOUT_ITEMDYNAMICDETAILIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_dynamic_record, LAYOUT_ITEMDYNAMICRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_message_buiness_card, LAYOUT_ITEMMESSAGEBUINESSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_message_buiness_right_card, LAYOUT_ITEMMESSAGEBUINESSRIGHTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_message_dynamic_left, LAYOUT_ITEMMESSAGEDYNAMICLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_message_system, LAYOUT_ITEMMESSAGESYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_message_system_action, LAYOUT_ITEMMESSAGESYSTEMACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_message_system_click, LAYOUT_ITEMMESSAGESYSTEMCLICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_gif_recv, LAYOUT_ITEMMSGGIFRECV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_gif_send, LAYOUT_ITEMMSGGIFSEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_gift_recv, LAYOUT_ITEMMSGGIFTRECV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_gift_send, LAYOUT_ITEMMSGGIFTSEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_hong_bao_recv, LAYOUT_ITEMMSGHONGBAORECV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_hong_bao_send, LAYOUT_ITEMMSGHONGBAOSEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_image_recv, LAYOUT_ITEMMSGIMAGERECV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_image_send, LAYOUT_ITEMMSGIMAGESEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_secret_left_holder, LAYOUT_ITEMMSGSECRETLEFTHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_text_recv, LAYOUT_ITEMMSGTEXTRECV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_text_recv_with_system, LAYOUT_ITEMMSGTEXTRECVWITHSYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_text_sent, LAYOUT_ITEMMSGTEXTSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_text_sent_with_system, LAYOUT_ITEMMSGTEXTSENTWITHSYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_video_call_recv, LAYOUT_ITEMMSGVIDEOCALLRECV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_video_call_send, LAYOUT_ITEMMSGVIDEOCALLSEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_video_recv, LAYOUT_ITEMMSGVIDEORECV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_video_sent, LAYOUT_ITEMMSGVIDEOSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_voice_recv, LAYOUT_ITEMMSGVOICERECV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_msg_voice_send, LAYOUT_ITEMMSGVOICESEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_publish_dynamic, LAYOUT_ITEMPUBLISHDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_say_hi, LAYOUT_ITEMSAYHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_sign_record, LAYOUT_ITEMSIGNRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_sound_ready, LAYOUT_ITEMSOUNDREADY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_sound_record, LAYOUT_ITEMSOUNDRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.item_template_word, LAYOUT_ITEMTEMPLATEWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.notify_item_dynamic_no_pass_holder, LAYOUT_NOTIFYITEMDYNAMICNOPASSHOLDER);
    // Last entry; it brings the table to 40 keys, one for each case constant from 1 to 40.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.midenix.pelrorel.R.layout.tab4_msgbox_list_item, LAYOUT_TAB4MSGBOXLISTITEM);
  }

  /**
   * Builds the binding for a single root view in two steps. The resource id picks the layout
   * through INTERNAL_LAYOUT_ID_LOOKUP, and the root view's tag picks which variant of that layout
   * was inflated, since each variant has its own binding class. Returns null when layoutId is not
   * one of the 40 ids here. Throws RuntimeException when the view carries no tag, and
   * IllegalArgumentException when the tag matches no variant of the chosen layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an unknown id this yields 0 rather than throwing, which sends control straight to the
    // final return null without touching view. Example: passing R.layout.item_say_hi gives 34,
    // which selects the LAYOUT_ITEMSAYHI case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The test relies on every case constant being at least 1, so 0 means a miss. The view is only
    // dereferenced inside this branch. A null view therefore throws NullPointerException for a
    // known id, but produces a plain null result for an unknown one.
    if(localizedLayoutId > 0) {
      // The tag names the resource directory and layout the root view came from, in the form
      // directory/layoutname_0. It is compared below as a whole string and never split or parsed.
      final Object tag = view.getTag();
      // Without a tag the variants cannot be told apart, so this throws instead of falling back to
      // the plain layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through to the next.
      // Because each case ends in a throw, a tag that belongs to another layout is rejected. For
      // example, the id of item_say_hi with a view tagged layout/item_sign_record_0 ends in
      // IllegalArgumentException, not in a binding of the wrong class.
      switch(localizedLayoutId) {
        // Checks nine variants of activity_chat_new. The order of the checks sets no priority,
        // because each test is an exact equality against a distinct literal and at most one can
        // match. A new variant may therefore be inserted anywhere in the chain.
        case  LAYOUT_ACTIVITYCHATNEW: {
          // Calling equals on the literal rather than on tag means a non-String tag matches no
          // branch. It compares unequal everywhere and reaches the final throw, whose message
          // shows the tag's toString.
          if ("layout-vi/activity_chat_new_0".equals(tag)) {
            return new ActivityChatNewBindingViImpl(component, view);
          }
          if ("layout-ar/activity_chat_new_0".equals(tag)) {
            return new ActivityChatNewBindingArImpl(component, view);
          }
          if ("layout-ms/activity_chat_new_0".equals(tag)) {
            return new ActivityChatNewBindingMsImpl(component, view);
          }
          if ("layout-in/activity_chat_new_0".equals(tag)) {
            return new ActivityChatNewBindingInImpl(component, view);
          }
          if ("layout-en/activity_chat_new_0".equals(tag)) {
            return new ActivityChatNewBindingEnImpl(component, view);
          }
          if ("layout-fr/activity_chat_new_0".equals(tag)) {
            return new ActivityChatNewBindingFrImpl(component, view);
          }
          if ("layout-tr/activity_chat_new_0".equals(tag)) {
            return new ActivityChatNewBindingTrImpl(component, view);
          }
          // The unqualified layout directory is the default resource set, yet its tag is matched
          // exactly like the qualified ones. Nothing here maps an unmatched tag to this plain
          // variant.
          if ("layout/activity_chat_new_0".equals(tag)) {
            return new ActivityChatNewBindingImpl(component, view);
          }
          if ("layout-hi/activity_chat_new_0".equals(tag)) {
            return new ActivityChatNewBindingHiImpl(component, view);
          }
          // Reached for any non-null tag that equals none of the nine strings above. That includes
          // a tag from a different layout and a tag from a directory not listed here.
          throw new IllegalArgumentException("The tag for activity_chat_new is invalid. Received: " + tag);
        }
        // The two-variant cases from here on share one pattern: the plain layout directory and
        // layout-ar, each with its own binding class, tested in either order, then a throw for
        // anything else. Example: a view tagged layout-ar/activity_sound_record_0 fails the first
        // equality and passes the second, yielding ActivitySoundRecordBindingArImpl.
        case  LAYOUT_ACTIVITYSOUNDRECORD: {
          if ("layout/activity_sound_record_0".equals(tag)) {
            return new ActivitySoundRecordBindingImpl(component, view);
          }
          if ("layout-ar/activity_sound_record_0".equals(tag)) {
            return new ActivitySoundRecordBindingArImpl(component, view);
          }
          // A tag from any other qualified directory is rejected here, such as
          // layout-fr/activity_sound_record_0, even though activity_chat_new accepts that
          // qualifier. Supported qualifiers are per layout, not shared across the mapper.
          throw new IllegalArgumentException("The tag for activity_sound_record is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATITEMDYNAMICBREAK: {
          if ("layout/chat_item_dynamic_break_0".equals(tag)) {
            return new ChatItemDynamicBreakBindingImpl(component, view);
          }
          if ("layout-ar/chat_item_dynamic_break_0".equals(tag)) {
            return new ChatItemDynamicBreakBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_item_dynamic_break is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATITEMUPLOADAVATAR: {
          if ("layout-ar/chat_item_upload_avatar_0".equals(tag)) {
            return new ChatItemUploadAvatarBindingArImpl(component, view);
          }
          if ("layout/chat_item_upload_avatar_0".equals(tag)) {
            return new ChatItemUploadAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_item_upload_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATINTERVIEWQA: {
          if ("layout/item_chat_interview_qa_0".equals(tag)) {
            return new ItemChatInterviewQaBindingImpl(component, view);
          }
          if ("layout-ar/item_chat_interview_qa_0".equals(tag)) {
            return new ItemChatInterviewQaBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_interview_qa is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDYNAMICDETAILIMAGE: {
          if ("layout-ar/item_dynamic_detail_image_0".equals(tag)) {
            return new ItemDynamicDetailImageBindingArImpl(component, view);
          }
          if ("layout/item_dynamic_detail_image_0".equals(tag)) {
            return new ItemDynamicDetailImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dynamic_detail_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDYNAMICRECORD: {
          if ("layout-ar/item_dynamic_record_0".equals(tag)) {
            return new ItemDynamicRecordBindingArImpl(component, view);
          }
          if ("layout/item_dynamic_record_0".equals(tag)) {
            return new ItemDynamicRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dynamic_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEBUINESSCARD: {
          if ("layout-ar/item_message_buiness_card_0".equals(tag)) {
            return new ItemMessageBuinessCardBindingArImpl(component, view);
          }
          if ("layout/item_message_buiness_card_0".equals(tag)) {
            return new ItemMessageBuinessCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_buiness_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEBUINESSRIGHTCARD: {
          if ("layout/item_message_buiness_right_card_0".equals(tag)) {
            return new ItemMessageBuinessRightCardBindingImpl(component, view);
          }
          if ("layout-ar/item_message_buiness_right_card_0".equals(tag)) {
            return new ItemMessageBuinessRightCardBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_buiness_right_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEDYNAMICLEFT: {
          if ("layout/item_message_dynamic_left_0".equals(tag)) {
            return new ItemMessageDynamicLeftBindingImpl(component, view);
          }
          if ("layout-ar/item_message_dynamic_left_0".equals(tag)) {
            return new ItemMessageDynamicLeftBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_dynamic_left is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGESYSTEM: {
          if ("layout/item_message_system_0".equals(tag)) {
            return new ItemMessageSystemBindingImpl(component, view);
          }
          if ("layout-ar/item_message_system_0".equals(tag)) {
            return new ItemMessageSystemBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_system is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGESYSTEMACTION: {
          if ("layout-ar/item_message_system_action_0".equals(tag)) {
            return new ItemMessageSystemActionBindingArImpl(component, view);
          }
          if ("layout/item_message_system_action_0".equals(tag)) {
            return new ItemMessageSystemActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_system_action is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGESYSTEMCLICK: {
          if ("layout-ar/item_message_system_click_0".equals(tag)) {
            return new ItemMessageSystemClickBindingArImpl(component, view);
          }
          if ("layout/item_message_system_click_0".equals(tag)) {
            return new ItemMessageSystemClickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_system_click is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGGIFRECV: {
          if ("layout/item_msg_gif_recv_0".equals(tag)) {
            return new ItemMsgGifRecvBindingImpl(component, view);
          }
          if ("layout-ar/item_msg_gif_recv_0".equals(tag)) {
            return new ItemMsgGifRecvBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_gif_recv is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGGIFSEND: {
          if ("layout-ar/item_msg_gif_send_0".equals(tag)) {
            return new ItemMsgGifSendBindingArImpl(component, view);
          }
          if ("layout/item_msg_gif_send_0".equals(tag)) {
            return new ItemMsgGifSendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_gif_send is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGGIFTRECV: {
          if ("layout-ar/item_msg_gift_recv_0".equals(tag)) {
            return new ItemMsgGiftRecvBindingArImpl(component, view);
          }
          if ("layout/item_msg_gift_recv_0".equals(tag)) {
            return new ItemMsgGiftRecvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_gift_recv is invalid. Received: " + tag);
        }
        // Second nine-variant case. It accepts the same eight qualifiers as activity_chat_new in a
        // different order. The tag strings here must stay in step with the nine item_msg_gift_send
        // keys in InnerLayoutIdLookup.
        case  LAYOUT_ITEMMSGGIFTSEND: {
          if ("layout-en/item_msg_gift_send_0".equals(tag)) {
            return new ItemMsgGiftSendBindingEnImpl(component, view);
          }
          if ("layout-in/item_msg_gift_send_0".equals(tag)) {
            return new ItemMsgGiftSendBindingInImpl(component, view);
          }
          if ("layout-ms/item_msg_gift_send_0".equals(tag)) {
            return new ItemMsgGiftSendBindingMsImpl(component, view);
          }
          if ("layout-hi/item_msg_gift_send_0".equals(tag)) {
            return new ItemMsgGiftSendBindingHiImpl(component, view);
          }
          if ("layout-tr/item_msg_gift_send_0".equals(tag)) {
            return new ItemMsgGiftSendBindingTrImpl(component, view);
          }
          if ("layout/item_msg_gift_send_0".equals(tag)) {
            return new ItemMsgGiftSendBindingImpl(component, view);
          }
          if ("layout-fr/item_msg_gift_send_0".equals(tag)) {
            return new ItemMsgGiftSendBindingFrImpl(component, view);
          }
          if ("layout-ar/item_msg_gift_send_0".equals(tag)) {
            return new ItemMsgGiftSendBindingArImpl(component, view);
          }
          // Example: a view tagged layout-vi/item_msg_gift_send_0 fails the eight comparisons
          // above and matches this one, yielding ItemMsgGiftSendBindingViImpl.
          if ("layout-vi/item_msg_gift_send_0".equals(tag)) {
            return new ItemMsgGiftSendBindingViImpl(component, view);
          }
          // The message names the layout and includes the received tag value, so a failure here
          // can be told apart from the other cases.
          throw new IllegalArgumentException("The tag for item_msg_gift_send is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGHONGBAORECV: {
          if ("layout/item_msg_hong_bao_recv_0".equals(tag)) {
            return new ItemMsgHongBaoRecvBindingImpl(component, view);
          }
          if ("layout-ar/item_msg_hong_bao_recv_0".equals(tag)) {
            return new ItemMsgHongBaoRecvBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_hong_bao_recv is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGHONGBAOSEND: {
          if ("layout-ar/item_msg_hong_bao_send_0".equals(tag)) {
            return new ItemMsgHongBaoSendBindingArImpl(component, view);
          }
          if ("layout/item_msg_hong_bao_send_0".equals(tag)) {
            return new ItemMsgHongBaoSendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_hong_bao_send is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGIMAGERECV: {
          if ("layout-ar/item_msg_image_recv_0".equals(tag)) {
            return new ItemMsgImageRecvBindingArImpl(component, view);
          }
          if ("layout/item_msg_image_recv_0".equals(tag)) {
            return new ItemMsgImageRecvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_image_recv is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGIMAGESEND: {
          if ("layout-ar/item_msg_image_send_0".equals(tag)) {
            return new ItemMsgImageSendBindingArImpl(component, view);
          }
          if ("layout/item_msg_image_send_0".equals(tag)) {
            return new ItemMsgImageSendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_image_send is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGSECRETLEFTHOLDER: {
          if ("layout/item_msg_secret_left_holder_0".equals(tag)) {
            return new ItemMsgSecretLeftHolderBindingImpl(component, view);
          }
          if ("layout-ar/item_msg_secret_left_holder_0".equals(tag)) {
            return new ItemMsgSecretLeftHolderBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_secret_left_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGTEXTRECV: {
          if ("layout-ar/item_msg_text_recv_0".equals(tag)) {
            return new ItemMsgTextRecvBindingArImpl(component, view);
          }
          if ("layout/item_msg_text_recv_0".equals(tag)) {
            return new ItemMsgTextRecvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_text_recv is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGTEXTRECVWITHSYSTEM: {
          if ("layout-ar/item_msg_text_recv_with_system_0".equals(tag)) {
            return new ItemMsgTextRecvWithSystemBindingArImpl(component, view);
          }
          if ("layout/item_msg_text_recv_with_system_0".equals(tag)) {
            return new ItemMsgTextRecvWithSystemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_text_recv_with_system is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGTEXTSENT: {
          if ("layout-ar/item_msg_text_sent_0".equals(tag)) {
            return new ItemMsgTextSentBindingArImpl(component, view);
          }
          if ("layout/item_msg_text_sent_0".equals(tag)) {
            return new ItemMsgTextSentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_text_sent is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGTEXTSENTWITHSYSTEM: {
          if ("layout/item_msg_text_sent_with_system_0".equals(tag)) {
            return new ItemMsgTextSentWithSystemBindingImpl(component, view);
          }
          if ("layout-ar/item_msg_text_sent_with_system_0".equals(tag)) {
            return new ItemMsgTextSentWithSystemBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_text_sent_with_system is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGVIDEOCALLRECV: {
          if ("layout-ar/item_msg_video_call_recv_0".equals(tag)) {
            return new ItemMsgVideoCallRecvBindingArImpl(component, view);
          }
          if ("layout/item_msg_video_call_recv_0".equals(tag)) {
            return new ItemMsgVideoCallRecvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_video_call_recv is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGVIDEOCALLSEND: {
          if ("layout-ar/item_msg_video_call_send_0".equals(tag)) {
            return new ItemMsgVideoCallSendBindingArImpl(component, view);
          }
          if ("layout/item_msg_video_call_send_0".equals(tag)) {
            return new ItemMsgVideoCallSendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_video_call_send is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGVIDEORECV: {
          if ("layout-ar/item_msg_video_recv_0".equals(tag)) {
            return new ItemMsgVideoRecvBindingArImpl(component, view);
          }
          if ("layout/item_msg_video_recv_0".equals(tag)) {
            return new ItemMsgVideoRecvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_video_recv is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGVIDEOSENT: {
          if ("layout-ar/item_msg_video_sent_0".equals(tag)) {
            return new ItemMsgVideoSentBindingArImpl(component, view);
          }
          if ("layout/item_msg_video_sent_0".equals(tag)) {
            return new ItemMsgVideoSentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_video_sent is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGVOICERECV: {
          if ("layout-ar/item_msg_voice_recv_0".equals(tag)) {
            return new ItemMsgVoiceRecvBindingArImpl(component, view);
          }
          if ("layout/item_msg_voice_recv_0".equals(tag)) {
            return new ItemMsgVoiceRecvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_voice_recv is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGVOICESEND: {
          if ("layout/item_msg_voice_send_0".equals(tag)) {
            return new ItemMsgVoiceSendBindingImpl(component, view);
          }
          if ("layout-ar/item_msg_voice_send_0".equals(tag)) {
            return new ItemMsgVoiceSendBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_voice_send is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPUBLISHDYNAMIC: {
          if ("layout-ar/item_publish_dynamic_0".equals(tag)) {
            return new ItemPublishDynamicBindingArImpl(component, view);
          }
          if ("layout/item_publish_dynamic_0".equals(tag)) {
            return new ItemPublishDynamicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_publish_dynamic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSAYHI: {
          if ("layout-ar/item_say_hi_0".equals(tag)) {
            return new ItemSayHiBindingArImpl(component, view);
          }
          if ("layout/item_say_hi_0".equals(tag)) {
            return new ItemSayHiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_say_hi is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSIGNRECORD: {
          if ("layout/item_sign_record_0".equals(tag)) {
            return new ItemSignRecordBindingImpl(component, view);
          }
          if ("layout-ar/item_sign_record_0".equals(tag)) {
            return new ItemSignRecordBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sign_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSOUNDREADY: {
          if ("layout/item_sound_ready_0".equals(tag)) {
            return new ItemSoundReadyBindingImpl(component, view);
          }
          if ("layout-ar/item_sound_ready_0".equals(tag)) {
            return new ItemSoundReadyBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sound_ready is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSOUNDRECORD: {
          if ("layout/item_sound_record_0".equals(tag)) {
            return new ItemSoundRecordBindingImpl(component, view);
          }
          if ("layout-ar/item_sound_record_0".equals(tag)) {
            return new ItemSoundRecordBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sound_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEMPLATEWORD: {
          if ("layout/item_template_word_0".equals(tag)) {
            return new ItemTemplateWordBindingImpl(component, view);
          }
          if ("layout-ar/item_template_word_0".equals(tag)) {
            return new ItemTemplateWordBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_template_word is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFYITEMDYNAMICNOPASSHOLDER: {
          if ("layout-ar/notify_item_dynamic_no_pass_holder_0".equals(tag)) {
            return new NotifyItemDynamicNoPassHolderBindingArImpl(component, view);
          }
          if ("layout/notify_item_dynamic_no_pass_holder_0".equals(tag)) {
            return new NotifyItemDynamicNoPassHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notify_item_dynamic_no_pass_holder is invalid. Received: " + tag);
        }
        // Last case, matching the highest constant 40. A constant added later needs its own case
        // block here, or its id would pass the lookup and then leave the switch with no match.
        case  LAYOUT_TAB4MSGBOXLISTITEM: {
          if ("layout-ar/tab4_msgbox_list_item_0".equals(tag)) {
            return new Tab4MsgboxListItemBindingArImpl(component, view);
          }
          if ("layout/tab4_msgbox_list_item_0".equals(tag)) {
            return new Tab4MsgboxListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tab4_msgbox_list_item is invalid. Received: " + tag);
        }
      }
    }
    // For a known id every case returns or throws, so this is reached only when the lookup missed.
    // The null tells the caller this mapper has no binding for the layout.
    return null;
  }

  /**
   * Overload for layouts inflated as several root views. For a known layout id it checks only that
   * the first view has a tag. No layout here is bound through this path, so every call that does
   * not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so an empty array cannot raise
    // ArrayIndexOutOfBoundsException; both null and empty arrays give null.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same id-to-case translation as the single-view method. A 0 means an unknown layout, whose
    // views are not inspected at all.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element is read; a null element at index 0 with a known id throws
      // NullPointerException.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // The tag value itself is never compared here, so a correctly tagged known layout and an
    // unknown layout end in the same null.
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout id, for tags of the form matched in
   * getDataBinder. All variants of one layout give the same id: both layout/item_say_hi_0 and
   * layout-ar/item_say_hi_0 return R.layout.item_say_hi. Returns 0 when the tag is null or
   * unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so it never triggers that nested
    // class's initialization.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that class's static initializer. The
    // 94-entry map is therefore built on the first non-null call and reused afterwards.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the stored id. An absent tag maps to 0 instead of causing a NullPointerException on
    // unboxing, including a tag that differs from a key only in letter case or suffix.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding-variable id into its name by reading InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so only id 0 yields a name, _all, and every
    // other id returns null.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Returns two further mappers: one from the data binding library's base adapters package and one
   * from the com.dalmerel package. The tables in this class hold no entries for those. Each call
   * builds a new list of new instances, so callers may keep or change the result without affecting
   * later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalmerel.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the id-to-name table read by convertBrIdToString. As a nested class, its static
   * initializer runs on the first access to sKeys, not when the outer class initializes.
   */
  private static class InnerBrLookup {
    /**
     * Allocated with room for 2 entries but filled with a single entry below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Key 0 maps to the name _all. No other key is stored, which is why convertBrIdToString
      // returns null for every other id.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-id map, read only by getLayoutId and initialized on that method's first
   * non-null call.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 94 keys: nine tags each for activity_chat_new and item_msg_gift_send, plus two for
     * each of the other 38 layouts (9 + 9 + 38 × 2 = 94). The keys are the exact tag strings
     * tested in getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(94);

    static {
      // Several keys map to one resource id, so the map is many-to-one and cannot be inverted back
      // to a single tag. Each key string is distinct, so no put overwrites another. Example: the
      // nine activity_chat_new entries starting here all store R.layout.activity_chat_new.
      sKeys.put("layout-vi/activity_chat_new_0", com.midenix.pelrorel.R.layout.activity_chat_new);
      sKeys.put("layout-ar/activity_chat_new_0", com.midenix.pelrorel.R.layout.activity_chat_new);
      sKeys.put("layout-ms/activity_chat_new_0", com.midenix.pelrorel.R.layout.activity_chat_new);
      sKeys.put("layout-in/activity_chat_new_0", com.midenix.pelrorel.R.layout.activity_chat_new);
      sKeys.put("layout-en/activity_chat_new_0", com.midenix.pelrorel.R.layout.activity_chat_new);
      sKeys.put("layout-fr/activity_chat_new_0", com.midenix.pelrorel.R.layout.activity_chat_new);
      sKeys.put("layout-tr/activity_chat_new_0", com.midenix.pelrorel.R.layout.activity_chat_new);
      // Unqualified key for activity_chat_new. It stores the same id as the eight qualified keys
      // around it, so getLayoutId cannot tell which directory a tag came from.
      sKeys.put("layout/activity_chat_new_0", com.midenix.pelrorel.R.layout.activity_chat_new);
      sKeys.put("layout-hi/activity_chat_new_0", com.midenix.pelrorel.R.layout.activity_chat_new);
      sKeys.put("layout/activity_sound_record_0", com.midenix.pelrorel.R.layout.activity_sound_record);
      sKeys.put("layout-ar/activity_sound_record_0", com.midenix.pelrorel.R.layout.activity_sound_record);
      sKeys.put("layout/chat_item_dynamic_break_0", com.midenix.pelrorel.R.layout.chat_item_dynamic_break);
      sKeys.put("layout-ar/chat_item_dynamic_break_0", com.midenix.pelrorel.R.layout.chat_item_dynamic_break);
      sKeys.put("layout-ar/chat_item_upload_avatar_0", com.midenix.pelrorel.R.layout.chat_item_upload_avatar);
      sKeys.put("layout/chat_item_upload_avatar_0", com.midenix.pelrorel.R.layout.chat_item_upload_avatar);
      sKeys.put("layout/item_chat_interview_qa_0", com.midenix.pelrorel.R.layout.item_chat_interview_qa);
      sKeys.put("layout-ar/item_chat_interview_qa_0", com.midenix.pelrorel.R.layout.item_chat_interview_qa);
      sKeys.put("layout-ar/item_dynamic_detail_image_0", com.midenix.pelrorel.R.layout.item_dynamic_detail_image);
      sKeys.put("layout/item_dynamic_detail_image_0", com.midenix.pelrorel.R.layout.item_dynamic_detail_image);
      sKeys.put("layout-ar/item_dynamic_record_0", com.midenix.pelrorel.R.layout.item_dynamic_record);
      sKeys.put("layout/item_dynamic_record_0", com.midenix.pelrorel.R.layout.item_dynamic_record);
      sKeys.put("layout-ar/item_message_buiness_card_0", com.midenix.pelrorel.R.layout.item_message_buiness_card);
      sKeys.put("layout/item_message_buiness_card_0", com.midenix.pelrorel.R.layout.item_message_buiness_card);
      sKeys.put("layout/item_message_buiness_right_card_0", com.midenix.pelrorel.R.layout.item_message_buiness_right_card);
      sKeys.put("layout-ar/item_message_buiness_right_card_0", com.midenix.pelrorel.R.layout.item_message_buiness_right_card);
      sKeys.put("layout/item_message_dynamic_left_0", com.midenix.pelrorel.R.layout.item_message_dynamic_left);
      sKeys.put("layout-ar/item_message_dynamic_left_0", com.midenix.pelrorel.R.layout.item_message_dynamic_left);
      sKeys.put("layout/item_message_system_0", com.midenix.pelrorel.R.layout.item_message_system);
      sKeys.put("layout-ar/item_message_system_0", com.midenix.pelrorel.R.layout.item_message_system);
      sKeys.put("layout-ar/item_message_system_action_0", com.midenix.pelrorel.R.layout.item_message_system_action);
      sKeys.put("layout/item_message_system_action_0", com.midenix.pelrorel.R.layout.item_message_system_action);
      sKeys.put("layout-ar/item_message_system_click_0", com.midenix.pelrorel.R.layout.item_message_system_click);
      sKeys.put("layout/item_message_system_click_0", com.midenix.pelrorel.R.layout.item_message_system_click);
      sKeys.put("layout/item_msg_gif_recv_0", com.midenix.pelrorel.R.layout.item_msg_gif_recv);
      sKeys.put("layout-ar/item_msg_gif_recv_0", com.midenix.pelrorel.R.layout.item_msg_gif_recv);
      sKeys.put("layout-ar/item_msg_gif_send_0", com.midenix.pelrorel.R.layout.item_msg_gif_send);
      sKeys.put("layout/item_msg_gif_send_0", com.midenix.pelrorel.R.layout.item_msg_gif_send);
      sKeys.put("layout-ar/item_msg_gift_recv_0", com.midenix.pelrorel.R.layout.item_msg_gift_recv);
      sKeys.put("layout/item_msg_gift_recv_0", com.midenix.pelrorel.R.layout.item_msg_gift_recv);
      // Start of the nine item_msg_gift_send keys. Each tag accepted by the matching case in
      // getDataBinder must also appear here, or getLayoutId would return 0 for a view that
      // getDataBinder can bind.
      sKeys.put("layout-en/item_msg_gift_send_0", com.midenix.pelrorel.R.layout.item_msg_gift_send);
      sKeys.put("layout-in/item_msg_gift_send_0", com.midenix.pelrorel.R.layout.item_msg_gift_send);
      sKeys.put("layout-ms/item_msg_gift_send_0", com.midenix.pelrorel.R.layout.item_msg_gift_send);
      sKeys.put("layout-hi/item_msg_gift_send_0", com.midenix.pelrorel.R.layout.item_msg_gift_send);
      sKeys.put("layout-tr/item_msg_gift_send_0", com.midenix.pelrorel.R.layout.item_msg_gift_send);
      sKeys.put("layout/item_msg_gift_send_0", com.midenix.pelrorel.R.layout.item_msg_gift_send);
      sKeys.put("layout-fr/item_msg_gift_send_0", com.midenix.pelrorel.R.layout.item_msg_gift_send);
      sKeys.put("layout-ar/item_msg_gift_send_0", com.midenix.pelrorel.R.layout.item_msg_gift_send);
      sKeys.put("layout-vi/item_msg_gift_send_0", com.midenix.pelrorel.R.layout.item_msg_gift_send);
      sKeys.put("layout/item_msg_hong_bao_recv_0", com.midenix.pelrorel.R.layout.item_msg_hong_bao_recv);
      sKeys.put("layout-ar/item_msg_hong_bao_recv_0", com.midenix.pelrorel.R.layout.item_msg_hong_bao_recv);
      sKeys.put("layout-ar/item_msg_hong_bao_send_0", com.midenix.pelrorel.R.layout.item_msg_hong_bao_send);
      sKeys.put("layout/item_msg_hong_bao_send_0", com.midenix.pelrorel.R.layout.item_msg_hong_bao_send);
      sKeys.put("layout-ar/item_msg_image_recv_0", com.midenix.pelrorel.R.layout.item_msg_image_recv);
      sKeys.put("layout/item_msg_image_recv_0", com.midenix.pelrorel.R.layout.item_msg_image_recv);
      sKeys.put("layout-ar/item_msg_image_send_0", com.midenix.pelrorel.R.layout.item_msg_image_send);
      sKeys.put("layout/item_msg_image_send_0", com.midenix.pelrorel.R.layout.item_msg_image_send);
      sKeys.put("layout/item_msg_secret_left_holder_0", com.midenix.pelrorel.R.layout.item_msg_secret_left_holder);
      sKeys.put("layout-ar/item_msg_secret_left_holder_0", com.midenix.pelrorel.R.layout.item_msg_secret_left_holder);
      sKeys.put("layout-ar/item_msg_text_recv_0", com.midenix.pelrorel.R.layout.item_msg_text_recv);
      sKeys.put("layout/item_msg_text_recv_0", com.midenix.pelrorel.R.layout.item_msg_text_recv);
      sKeys.put("layout-ar/item_msg_text_recv_with_system_0", com.midenix.pelrorel.R.layout.item_msg_text_recv_with_system);
      sKeys.put("layout/item_msg_text_recv_with_system_0", com.midenix.pelrorel.R.layout.item_msg_text_recv_with_system);
      sKeys.put("layout-ar/item_msg_text_sent_0", com.midenix.pelrorel.R.layout.item_msg_text_sent);
      sKeys.put("layout/item_msg_text_sent_0", com.midenix.pelrorel.R.layout.item_msg_text_sent);
      sKeys.put("layout/item_msg_text_sent_with_system_0", com.midenix.pelrorel.R.layout.item_msg_text_sent_with_system);
      sKeys.put("layout-ar/item_msg_text_sent_with_system_0", com.midenix.pelrorel.R.layout.item_msg_text_sent_with_system);
      sKeys.put("layout-ar/item_msg_video_call_recv_0", com.midenix.pelrorel.R.layout.item_msg_video_call_recv);
      sKeys.put("layout/item_msg_video_call_recv_0", com.midenix.pelrorel.R.layout.item_msg_video_call_recv);
      sKeys.put("layout-ar/item_msg_video_call_send_0", com.midenix.pelrorel.R.layout.item_msg_video_call_send);
      sKeys.put("layout/item_msg_video_call_send_0", com.midenix.pelrorel.R.layout.item_msg_video_call_send);
      sKeys.put("layout-ar/item_msg_video_recv_0", com.midenix.pelrorel.R.layout.item_msg_video_recv);
      sKeys.put("layout/item_msg_video_recv_0", com.midenix.pelrorel.R.layout.item_msg_video_recv);
      sKeys.put("layout-ar/item_msg_video_sent_0", com.midenix.pelrorel.R.layout.item_msg_video_sent);
      sKeys.put("layout/item_msg_video_sent_0", com.midenix.pelrorel.R.layout.item_msg_video_sent);
      sKeys.put("layout-ar/item_msg_voice_recv_0", com.midenix.pelrorel.R.layout.item_msg_voice_recv);
      sKeys.put("layout/item_msg_voice_recv_0", com.midenix.pelrorel.R.layout.item_msg_voice_recv);
      sKeys.put("layout/item_msg_voice_send_0", com.midenix.pelrorel.R.layout.item_msg_voice_send);
      sKeys.put("layout-ar/item_msg_voice_send_0", com.midenix.pelrorel.R.layout.item_msg_voice_send);
      sKeys.put("layout-ar/item_publish_dynamic_0", com.midenix.pelrorel.R.layout.item_publish_dynamic);
      sKeys.put("layout/item_publish_dynamic_0", com.midenix.pelrorel.R.layout.item_publish_dynamic);
      sKeys.put("layout-ar/item_say_hi_0", com.midenix.pelrorel.R.layout.item_say_hi);
      sKeys.put("layout/item_say_hi_0", com.midenix.pelrorel.R.layout.item_say_hi);
      sKeys.put("layout/item_sign_record_0", com.midenix.pelrorel.R.layout.item_sign_record);
      sKeys.put("layout-ar/item_sign_record_0", com.midenix.pelrorel.R.layout.item_sign_record);
      sKeys.put("layout/item_sound_ready_0", com.midenix.pelrorel.R.layout.item_sound_ready);
      sKeys.put("layout-ar/item_sound_ready_0", com.midenix.pelrorel.R.layout.item_sound_ready);
      sKeys.put("layout/item_sound_record_0", com.midenix.pelrorel.R.layout.item_sound_record);
      sKeys.put("layout-ar/item_sound_record_0", com.midenix.pelrorel.R.layout.item_sound_record);
      sKeys.put("layout/item_template_word_0", com.midenix.pelrorel.R.layout.item_template_word);
      sKeys.put("layout-ar/item_template_word_0", com.midenix.pelrorel.R.layout.item_template_word);
      sKeys.put("layout-ar/notify_item_dynamic_no_pass_holder_0", com.midenix.pelrorel.R.layout.notify_item_dynamic_no_pass_holder);
      sKeys.put("layout/notify_item_dynamic_no_pass_holder_0", com.midenix.pelrorel.R.layout.notify_item_dynamic_no_pass_holder);
      sKeys.put("layout-ar/tab4_msgbox_list_item_0", com.midenix.pelrorel.R.layout.tab4_msgbox_list_item);
      // Last of the 94 entries; after this block the map is only read.
      sKeys.put("layout/tab4_msgbox_list_item_0", com.midenix.pelrorel.R.layout.tab4_msgbox_list_item);
    }
  }
}
