/*
 * Fills ARouter's route table with the "contact" group: fourteen screens, two fragments and three
 * providers, all keyed by path. ARouter calls loadInto when a path under /Contact is first
 * requested. Navigation then uses the entry's RouteType to decide whether to start an activity,
 * build a fragment or return a provider object. Every entry uses priority -1 and extra
 * Integer.MIN_VALUE and declares no parameter types.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.contact.activity.AppointmentActivity;
import app.selmera.contact.activity.AppointmentHistoryActivity;
import app.selmera.contact.activity.DatingInfoActivity;
import app.selmera.contact.fragment.ChatVideoListFragment;
import app.selmera.contact.fragment.DatingFrag;
import app.selmera.contact.mvp.ui.activity.AssistantDetailActivity;
import app.selmera.contact.mvp.ui.activity.BlockListActivity;
import app.selmera.contact.mvp.ui.activity.ContactListActivity;
import app.selmera.contact.mvp.ui.activity.FriendDetailActivity;
import app.selmera.contact.mvp.ui.activity.FriendSettingActivity;
import app.selmera.contact.mvp.ui.activity.RecommendCallActivity;
import app.selmera.contact.mvp.ui.activity.ReportActivity;
import app.selmera.contact.mvp.ui.activity.SearchLocalContactActivity;
import app.selmera.contact.mvp.ui.activity.SearchMobileActivity;
import app.selmera.contact.mvp.ui.activity.SelectLocalContactActivity;
import app.selmera.contact.mvp.ui.activity.SelectLocalRecentActivity;
import app.selmera.contact.service.ContactAgencyService;
import app.selmera.contact.service.ImplAgencyContactWorker;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import app.contact.agency.ContactAgencyProvider;

import java.util.Map;

public class ARouter$$Group$$Contact implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Entries are ordered by key, with upper case before lower case. Order has no effect on
    // lookup, but a key put twice would replace the earlier entry in the map.
    atlas.put("/Contact/AppointmentActivity", RouteMeta.build(RouteType.ACTIVITY, AppointmentActivity.class, "/contact/appointmentactivity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/AppointmentHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, AppointmentHistoryActivity.class, "/contact/appointmenthistoryactivity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/AssistantDetailActivity", RouteMeta.build(RouteType.ACTIVITY, AssistantDetailActivity.class, "/contact/assistantdetailactivity", "contact", null, -1, Integer.MIN_VALUE));
    // The key and the class name differ here: the path says BlackList while the class is
    // BlockListActivity. Callers must keep using the path exactly as written.
    atlas.put("/Contact/BlackListActivity", RouteMeta.build(RouteType.ACTIVITY, BlockListActivity.class, "/contact/blacklistactivity", "contact", null, -1, Integer.MIN_VALUE));
    // FRAGMENT routes are not started. Navigation returns a new instance of the class, and the
    // caller attaches it.
    atlas.put("/Contact/ChatVideoListFragment", RouteMeta.build(RouteType.FRAGMENT, ChatVideoListFragment.class, "/contact/chatvideolistfragment", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/ContactListActivity", RouteMeta.build(RouteType.ACTIVITY, ContactListActivity.class, "/contact/contactlistactivity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/DatingInfoActivity", RouteMeta.build(RouteType.ACTIVITY, DatingInfoActivity.class, "/contact/datinginfoactivity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/FriendDetailActivity", RouteMeta.build(RouteType.ACTIVITY, FriendDetailActivity.class, "/contact/frienddetailactivity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/FriendSettingActivity", RouteMeta.build(RouteType.ACTIVITY, FriendSettingActivity.class, "/contact/friendsettingactivity", "contact", null, -1, Integer.MIN_VALUE));
    // The path and the class diverge again: /Contact/RecentFriendActivity opens
    // SelectLocalRecentActivity. The search and select-friend paths below do the same for the
    // local-contact classes.
    atlas.put("/Contact/RecentFriendActivity", RouteMeta.build(RouteType.ACTIVITY, SelectLocalRecentActivity.class, "/contact/recentfriendactivity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/RecommendCallActivity", RouteMeta.build(RouteType.ACTIVITY, RecommendCallActivity.class, "/contact/recommendcallactivity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/ReportActivity", RouteMeta.build(RouteType.ACTIVITY, ReportActivity.class, "/contact/reportactivity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchLocalContactActivity.class, "/contact/searchactivity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/SearchMobileActivity", RouteMeta.build(RouteType.ACTIVITY, SearchMobileActivity.class, "/contact/searchmobileactivity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/SelectFriendActivity", RouteMeta.build(RouteType.ACTIVITY, SelectLocalContactActivity.class, "/contact/selectfriendactivity", "contact", null, -1, Integer.MIN_VALUE));
    // Three provider routes follow. ARouter creates and initialises one instance of each provider
    // class and hands that cached object to every later lookup of the same path.
    atlas.put("/Contact/agencyProvider", RouteMeta.build(RouteType.PROVIDER, ContactAgencyProvider.class, "/contact/agencyprovider", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/agency_contact", RouteMeta.build(RouteType.PROVIDER, ContactAgencyService.class, "/contact/agency_contact", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/Contact/agency_worker", RouteMeta.build(RouteType.PROVIDER, ImplAgencyContactWorker.class, "/contact/agency_worker", "contact", null, -1, Integer.MIN_VALUE));
    // This lower-case key sorts after the capitalised keys, but it is an ordinary fragment route
    // like ChatVideoListFragment.
    atlas.put("/Contact/dating", RouteMeta.build(RouteType.FRAGMENT, DatingFrag.class, "/contact/dating", "contact", null, -1, Integer.MIN_VALUE));
  }
}
