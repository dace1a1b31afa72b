/*
 * Builds raw SQL for contact lists from a set of options and runs it as a cursor loader.
 * ContactListBuilder collects bit flags, search keywords, id lists, ordering and a limit, then
 * passes them all to the private static buildQuery. buildQuery joins the contact table to the user
 * table, and on one path also to the conversation table, then assembles the select list, a where
 * clause and an order. createLoader logs that SQL and wraps it in Loader, whose loadCursor runs it
 * on the readable database from DatabaseManager and attaches the contact notification URI to the
 * cursor. The public column constants are the names callers use to read values from the resulting
 * cursor.
 */
package app.selmera.database.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.selmera.database.DatabaseManager;
import app.selmera.database.dao.ContactDao;
import app.selmera.database.dao.ConversationDao;
import app.selmera.database.dao.UserDao;
import app.selmera.database.loader.support.AbstractCursorLoader;
import app.selmera.lib.base.util.LogUtils;

import java.util.ArrayList;

public class ContactLoader {

    // True if any one of the given flags is fully set in flags.
    private static boolean hasFilterFlag(int flags, int... flag) {
        // Example: flags = FILTER_FRIEND | FILTER_KIND_1 = 9; testing FILTER_KIND_1 (8) gives 9 &
        // 8 = 8, so it returns true, while FILTER_STRANGER (2) gives 0; with no varargs the loop
        // never runs and the result is false.
        for (int item : flag) {
            if ((flags & item) == item) return true;
        }

        return false;
    }

    /**
     * Table names are literal strings here while column names below come from the DAO Properties,
     * so renaming an entity's table needs a matching change to these constants.
     */
    private static final String CONTACT_TABLE = "CONTACT";

    private static final String USER_TABLE = "USER";

    private static final String CONVERSATION_TABLE = "CONVERSATION";

    /**
     * Each constant holds the column of the Properties entry on its own line, whatever its name
     * suggests; for example userFriendFlagColumn is the Blocked column and
     * conversationContactIdColumn is the MessageId column.
     */
    private static final String contactIdColumn = ContactDao.Properties.UserId.columnName;

    private static final String contactTypeColumn = ContactDao.Properties.Type.columnName;

    private static final String userSortKeyColumn = UserDao.Properties.SortKey.columnName;

    private static final String userFriendFlagColumn = UserDao.Properties.Blocked.columnName;

    private static final String userRelationColumn = UserDao.Properties.UserRelation.columnName;

    private static final String conversationOrderColumn = ConversationDao.Properties.IsTop.columnName;

    private static final String conversationContactIdColumn = ConversationDao.Properties.MessageId.columnName;

    private static final String conversationTimestampColumn = ConversationDao.Properties.Timestamp.columnName;

    private static final String contactTimestampColumn = ContactDao.Properties.Created.columnName;

    /**
     * Aliases produced by buildQuery: COUNT appears only in count queries, and IS_SECRET is the
     * computed 1-or-0 column of list queries.
     */
    public static final String COUNT_COLUMN = "COUNT";

    public static final String IS_SECRET_COLUMN = "IS_SECRET";

    /**
     * These are the column names as they appear in the cursor; USER_NAME_COLUMN and
     * USER_DISPLAY_NAME_COLUMN both resolve to the NickName column, so the select list names that
     * column twice.
     */
    public static final String USER_NAME_COLUMN = UserDao.Properties.NickName.columnName;

    public static final String USER_NICKNAME_COLUMN = UserDao.Properties.RealName.columnName;

    public static final String USER_AVATAR_COLUMN = UserDao.Properties.Avatar.columnName;

    public static final String USER_ID_COLUMN = UserDao.Properties.UserId.columnName;

    public static final String USER_SCORE_COLUMN = UserDao.Properties.Type.columnName;

    public static final String USER_ACCOUNT_COLUMN = UserDao.Properties.UserName.columnName;

    public static final String USER_DISPLAY_NAME_COLUMN = UserDao.Properties.NickName.columnName;

    public static final String USER_REMARK_COLUMN = UserDao.Properties.Description.columnName;

    public static final String USER_EXTRA_COLUMN = UserDao.Properties.Age.columnName;

    public static final String USER_STATUS_COLUMN = UserDao.Properties.Gender.columnName;

    public static final String USER_KIND_COLUMN = UserDao.Properties.UserRelation.columnName;

    public static final String USER_KEYWORDS_COLUMN = UserDao.Properties.SortKey.columnName;

    /**
     * Flags are single bits from 1 up to 1 << 9 and are combined with |, for example FILTER_FRIEND
     * | FILTER_KIND_3 = 17.
     */
    public static final int FILTER_FRIEND = 1;

    public static final int FILTER_STRANGER = 1 << 1;

    public static final int FILTER_KIND_2 = 1 << 2;

    public static final int FILTER_KIND_1 = 1 << 3;

    public static final int FILTER_KIND_3 = 1 << 4;

    public static final int FILTER_KIND_2_OR_3 = 1 << 5;

    public static final int FILTER_KIND_1_OR_3 = 1 << 6;

    public static final int FILTER_KIND_NOT_2_OR_3 = 1 << 7;

    public static final int FILTER_RANGE_100_200 = 1 << 8;

    public static final int FILTER_RANGE_100_PLUS = 1 << 9;

    /**
     * Returns complete SQL with every value inlined, so the caller runs it with no selection
     * arguments. countOnly swaps the select list for a single count; subqueryEnabled chooses the
     * conversation-joined form with its own ordering; otherwise orderByTimestamp picks the order.
     * limit is applied only when it is above zero, and never on the timestamp-ordered path.
     */
    private static String buildQuery(int filterFlags,
                                     boolean countOnly, boolean includeSecret,
                                     boolean searchByRemark, String extraFilter,
                                     String excludedContactId, ArrayList<String> excludedIds,
                                     String remark, String name, boolean exactMatch,
                                     @Nullable ArrayList<String> includedIds,
                                     boolean orderByTimestamp, boolean subqueryEnabled,
                                     int limit) {
        StringBuilder sql = new StringBuilder();
        if (!countOnly) {
            sql.append("tab_contact.").append(contactIdColumn).append(" as _id");
            sql.append(",").append("tab_user.").append(USER_NAME_COLUMN);
            sql.append(",").append("tab_user.").append(USER_NICKNAME_COLUMN);
            sql.append(",").append("tab_user.").append(USER_AVATAR_COLUMN);
            sql.append(",").append("tab_user.").append(USER_ID_COLUMN);
            sql.append(",").append("tab_user.").append(USER_SCORE_COLUMN);
            sql.append(",").append("tab_user.").append(USER_ACCOUNT_COLUMN);
            sql.append(",").append("tab_user.").append(USER_DISPLAY_NAME_COLUMN);
            sql.append(",").append("tab_user.").append(USER_REMARK_COLUMN);
            sql.append(",").append("tab_user.").append(USER_EXTRA_COLUMN);
            sql.append(",").append("tab_user.").append(USER_STATUS_COLUMN);
            sql.append(",").append("tab_user.").append(USER_KIND_COLUMN);
            sql.append(",").append("tab_user.").append(USER_KEYWORDS_COLUMN);
            // IS_SECRET is 1 only when the contact type is non-blank and equals 2; a null type
            // makes the comparison null, so the case falls to 0.
            sql.append(",(case when trim(tab_contact.").append(contactTypeColumn).append(")").append(" != '' ");
            sql.append(" and tab_contact.").append(contactTypeColumn).append(" = ").append(2);
            sql.append(" then 1 else 0 end) as ").append(ContactLoader.IS_SECRET_COLUMN);
        }
        else {
            sql.append("count(tab_contact.").append(contactIdColumn).append(")").append(" as ").append(ContactLoader.COUNT_COLUMN);
        }

        // Starting from "1" lets every later clause begin with " and "; with no flags, no keywords
        // and includeSecret false, the clause becomes "1 and <score> < 100 and (<type> is null or
        // <type> <> 2)".
        StringBuilder condition = new StringBuilder("1");

        // FILTER_FRIEND is tested first, so when both it and FILTER_STRANGER are set only the "=
        // 1" clause is added.
        if (hasFilterFlag(filterFlags, FILTER_FRIEND)) {
            condition.append(" and ").append("tab_user.").append(userFriendFlagColumn).append(" = ").append(1);
        }
        else if (hasFilterFlag(filterFlags, FILTER_STRANGER)) {
            condition.append(" and ").append("tab_user.").append(userFriendFlagColumn).append(" = ").append(0);
        }

        // This branch keeps scores in [100, 200), or any score of 100 or more when
        // FILTER_RANGE_100_PLUS is also set; it skips the includeSecret and kind filters.
        // FILTER_RANGE_100_PLUS on its own falls to the else branch and has no effect there.
        if (hasFilterFlag(filterFlags, FILTER_RANGE_100_200)) {
            condition.append(" and (");
            condition.append("(");
            condition.append("tab_user.").append(USER_SCORE_COLUMN).append(" >= ").append(100);
            condition.append(" and ");
            condition.append("tab_user.").append(USER_SCORE_COLUMN).append(" < ").append(200);
            condition.append(")");
            if (hasFilterFlag(filterFlags, FILTER_RANGE_100_PLUS)) {
                condition.append(" or ");
                condition.append("tab_user.").append(USER_SCORE_COLUMN).append(" >= ").append(100);
            }
            condition.append(")");
        }
        else {
            // Without the range flag, only users with a score below 100 are listed.
            condition.append(" and tab_user.").append(USER_SCORE_COLUMN).append(" < ").append(100);

            if (!includeSecret) {
                condition.append(" and (");
                // The explicit "is null" test keeps contacts with no type, because "<> 2" is null
                // rather than true for a null value.
                condition.append("tab_contact.").append(contactTypeColumn).append(" is null ");
                condition.append(" or ");
                condition.append("tab_contact.").append(contactTypeColumn).append(" <> ").append(2);
                condition.append(")");
            }

            // The first kind clause opens the group, later ones are joined with "or".
            boolean appendBrace = false;
            boolean useOr = false;
            // Example: FILTER_KIND_1 | FILTER_KIND_2 appends " and ( <kind> = 1 or <kind> = 2)";
            // FILTER_KIND_2 alone appends " and ( <kind> = 2)".
            if (hasFilterFlag(filterFlags, FILTER_KIND_1)) {
                appendBrace = true;
                condition.append(" and (");
                condition.append(" tab_user.").append(USER_KIND_COLUMN).append(" = ").append(1);
            }

            if (hasFilterFlag(filterFlags, FILTER_KIND_3)) {
                condition.append(useOr || appendBrace ? " or" : " and (");
                appendBrace = true;
                useOr = true;
                condition.append(" tab_user.").append(USER_KIND_COLUMN).append(" = ").append(3);
            }

            if (hasFilterFlag(filterFlags, FILTER_KIND_2)) {
                condition.append(useOr || appendBrace ? " or" : " and (");
                appendBrace = true;
                condition.append(" tab_user.").append(USER_KIND_COLUMN).append(" = ").append(2);
            }

            // The group is closed only if one of the three kind branches opened it.
            if (appendBrace) {
                condition.append(")");
            }
        }

        // At most one relation clause is added; the else-if chain gives FILTER_KIND_1_OR_3
        // precedence over FILTER_KIND_2_OR_3, and that precedence over FILTER_KIND_NOT_2_OR_3.
        if (hasFilterFlag(filterFlags, FILTER_KIND_1_OR_3)) {
            condition.append(" and (");
            condition.append("tab_user.").append(userRelationColumn).append(" = ").append(1);
            condition.append(" or ");
            condition.append("tab_user.").append(userRelationColumn).append(" = ").append(3);
            condition.append(")");
        }
        else if (hasFilterFlag(filterFlags, FILTER_KIND_2_OR_3)) {
            condition.append(" and (");
            condition.append("tab_user.").append(userRelationColumn).append(" = ").append(2);
            condition.append(" or ");
            condition.append("tab_user.").append(userRelationColumn).append(" = ").append(3);
            condition.append(")");
        }
        else if (hasFilterFlag(filterFlags, FILTER_KIND_NOT_2_OR_3)) {
            // Rows whose relation is null are also dropped here, since both "<>" tests yield null
            // for them.
            condition.append(" and (");
            condition.append("tab_user.").append(userRelationColumn).append(" <> ").append(2);
            condition.append(" and ");
            condition.append("tab_user.").append(userRelationColumn).append(" <> ").append(3);
            condition.append(")");
        }

        // Doubling single quotes keeps the keyword inside its SQL string literal; the ".*"
        // wrapping matches the keyword anywhere in the value. Each of the three branches opens a
        // parenthesis that the append after the remark block closes.
        if (!TextUtils.isEmpty(name)) {
            name = name.replace("'", "''");
            // The broad search covers display name, account, and remark (or user id when the
            // remark is blank). It applies only to non-exact searches with none of
            // FILTER_RANGE_100_200, FILTER_RANGE_100_PLUS or FILTER_FRIEND set.
            if (!exactMatch && !hasFilterFlag(filterFlags, FILTER_RANGE_100_200, FILTER_RANGE_100_PLUS, FILTER_FRIEND)) {
                condition.append(" and (");
                condition.append("tab_user.").append(USER_DISPLAY_NAME_COLUMN).append(" regexp '.*").append(name).append(".*'");
                condition.append(" or tab_user.").append(USER_ACCOUNT_COLUMN).append(" regexp '.*").append(name).append(".*'");
                condition.append(" or (case when trim(tab_user.").append(USER_REMARK_COLUMN).append(") != '' then ").append("tab_user.").append(USER_REMARK_COLUMN).append(" else ").append("tab_user.").append(USER_ID_COLUMN).append(" end) regexp '.*").append(name).append(".*'");
            }
            else if (!exactMatch && !searchByRemark) {
                condition.append(" and (");
                condition.append("tab_user.").append(USER_KEYWORDS_COLUMN).append(" regexp '.*").append(name).append(".*'");
            }
            else {
                // "(0" matches nothing by itself, so on an exact search only the remark clauses
                // that follow can select rows.
                condition.append(" and (0");
            }

            // The remark keyword is read only inside this name block, so a remark given with an
            // empty name adds no condition at all.
            if (!TextUtils.isEmpty(remark)) {
                remark = remark.replace("'", "''");
                if (searchByRemark) {
                    // With searchByRemark, the remark is matched against the RealName column when
                    // that is non-blank, and otherwise against the NickName column.
                    condition.append(" or (case when trim(tab_user.").append(USER_NICKNAME_COLUMN).append(") != '' then ").append("tab_user.").append(USER_NICKNAME_COLUMN).append(" else ").append("tab_user.").append(USER_NAME_COLUMN).append(" end) regexp '.*").append(remark).append(".*'");
                } else {
                    condition.append(" or ").append("tab_user.").append(USER_NAME_COLUMN).append(" regexp '.*").append(remark).append(".*'");
                    // The RealName clause is left out when FILTER_RANGE_100_200 is set, so in that
                    // mode a remark matches on NickName only.
                    if (!hasFilterFlag(filterFlags, FILTER_RANGE_100_200)) {
                        condition.append(" or ").append("tab_user.").append(USER_NICKNAME_COLUMN).append(" regexp '.*").append(remark).append(".*'");
                    }
                }
            }

            condition.append(" ) ");
        }

        if (!TextUtils.isEmpty(excludedContactId)) {
            // sqlEscapeString wraps the id in single quotes and doubles any quotes inside it, so
            // the value compares as a string literal.
            condition.append(" and ").append("tab_contact.").append(contactIdColumn).append(" <> ").append(DatabaseUtils.sqlEscapeString(excludedContactId));
        }

        if (excludedIds != null && excludedIds.size() > 0) {
            condition.append(" and ").append("tab_contact.").append(contactIdColumn).append(" not in (");
            // Example: ids ["a", "b"] yield " not in ('a','b')"; the last element writes ")"
            // instead of a comma.
            for (int i = 0; i < excludedIds.size(); i++) {
                condition.append(DatabaseUtils.sqlEscapeString(String.valueOf(excludedIds.get(i))));
                condition.append(i == excludedIds.size() - 1 ? ")" : ",");
            }
        }

        if (includedIds != null && includedIds.size() > 0) {
            // SQL binds "and" tighter than "or", so any contact listed here is matched even when
            // the earlier clauses reject it. The trailing '' gives the comma after the last id
            // something to precede: ["a"] becomes "in ('a','')".
            condition.append(" or (");
            condition.append("tab_contact.").append(contactIdColumn).append(" in (");
            for (String item : includedIds) {
                condition.append(DatabaseUtils.sqlEscapeString(String.valueOf(item))).append(",");
            }
            condition.append("'')");
            condition.append(")");
        }

        // This form orders by latest conversation time, then IS_SECRET (left out for counts, where
        // that alias does not exist), then the conversation IsTop column, then sort key. The case
        // expression yields '~' for a '#' key and null otherwise, and nulls sort first ascending,
        // so '#' users come last. orderByTimestamp has no effect on this path.
        if (subqueryEnabled) {
            StringBuilder query = new StringBuilder();
            query.append("select ").append(sql.toString())
                    .append(" from (")
                    .append(CONTACT_TABLE).append(" as tab_contact")
                    .append(" left join ")
                    .append(USER_TABLE).append(" as tab_user")
                    .append(" on tab_contact.").append(contactIdColumn).append(" = ").append("tab_user.").append(USER_ID_COLUMN)
                    .append(" ) left join ")
                    .append(CONVERSATION_TABLE).append(" v on v.").append(conversationContactIdColumn).append(" = ").append("tab_contact.").append(contactIdColumn)
                    .append(" where ").append(condition.toString())
                    .append(" order by ").append("v.").append(conversationTimestampColumn).append(" desc,").append(countOnly ? "" : "IS_SECRET desc,").append("v.").append(conversationOrderColumn).append(" desc, case when tab_user.").append(userSortKeyColumn).append("='#' then '~' end asc, tab_user.").append(userSortKeyColumn).append(" asc").append(limit > 0 ? " limit " + limit : "");
            return query.toString();
        }

        sql = new StringBuilder("select ").append(sql.toString())
                .append(" from ")
                .append(CONTACT_TABLE).append(" as tab_contact")
                .append(" left join ")
                .append(USER_TABLE).append(" as tab_user")
                .append(" on tab_contact.").append(contactIdColumn).append(" = ").append("tab_user.").append(USER_ID_COLUMN)
                .append(" where ").append(condition.toString());

        // Newest contacts by creation time come first, and no limit is appended on this path.
        if (orderByTimestamp) {
            sql.append(" order by ").append("tab_contact.").append(contactTimestampColumn).append(" desc");
        }
        else {
            sql.append(" order by case when tab_user.").append(userSortKeyColumn).append("='#' then '~' end asc, tab_user.").append(userSortKeyColumn).append(" asc").append(limit > 0 ? " limit " + limit : "");
        }

        return sql.toString();
    }

    /**
     * Unset fields default to false, null or 0, meaning no filter, no search, sort-key ordering
     * and no limit; each setter returns the builder so calls can be chained before createLoader or
     * buildQuery.
     */
    public static class ContactListBuilder {

        private int filterFlags;
        private boolean countOnly;
        private boolean includeSecret = false;
        private boolean searchByRemark = false;
        private boolean exactMatch;
        private boolean subqueryEnabled;
        private String nameKeyword;
        private String remarkKeyword;
        private boolean orderByTimestamp;
        private ArrayList<String> includedIds = null;
        private ArrayList<String> excludedIds = null;
        private String extraFilter = null;
        private String excludedContactId = null;
        private int limit = 0;

        /**
         * Selection arguments are null because buildQuery already inlines every value into the SQL
         * text.
         */
        public Loader createLoader(Context context) {
            String query = buildQuery();
            LogUtils.logDebug(query);
            return new Loader(context, query, null);
        }

        /**
         * Gives the SQL without a loader, for callers that run it themselves, such as a count
         * query.
         */
        public String buildQuery() {
            return ContactLoader.buildQuery(this.filterFlags,
                    this.countOnly, this.includeSecret,
                    this.searchByRemark, this.extraFilter,
                    this.excludedContactId, this.excludedIds,
                    this.remarkKeyword, this.nameKeyword,
                    this.exactMatch, this.includedIds,
                    this.orderByTimestamp, this.subqueryEnabled,
                    this.limit);
        }

        public ContactListBuilder setSearchByRemark(boolean searchByRemark) {
            this.searchByRemark = searchByRemark;
            return this;
        }

        public ContactListBuilder setExtraFilter(String extraFilter) {
            this.extraFilter = extraFilter;
            return this;
        }

        public ContactListBuilder setExcludedContactId(String excludedContactId) {
            this.excludedContactId = excludedContactId;
            return this;
        }

        public ContactListBuilder setExcludedIds(ArrayList<String> excludedIds) {
            this.excludedIds = excludedIds;
            return this;
        }

        public ContactListBuilder setIncludeSecret(boolean includeSecret) {
            this.includeSecret = includeSecret;
            return this;
        }

        /**
         * The remark comes first in the parameters; it only takes effect when name is non-empty.
         */
        public ContactListBuilder setSearchTerms(String remark, String name) {
            this.nameKeyword = name;
            this.remarkKeyword = remark;
            return this;
        }

        /**
         * Zero or a negative value adds no limit clause.
         */
        public ContactListBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public ContactListBuilder enableCountOnly() {
            this.countOnly = true;
            return this;
        }

        public ContactListBuilder enableExactMatch() {
            this.exactMatch = true;
            return this;
        }

        public ContactListBuilder enableSubquery() {
            this.subqueryEnabled = true;
            return this;
        }

        public ContactListBuilder enableOrderByTimestamp() {
            this.orderByTimestamp = true;
            return this;
        }

        /**
         * Replaces any flags set earlier instead of adding to them, so combine flags with | before
         * calling.
         */
        public ContactListBuilder setFilterFlags(int flags) {
            this.filterFlags = flags;
            return this;
        }

        public ContactListBuilder setIncludedIds(ArrayList<String> includedIds) {
            this.includedIds = includedIds;
            return this;
        }

    }

    public static class Loader extends AbstractCursorLoader {

        private String query;
        private String[] args;

        /**
         * Package-private, so loaders are created through ContactListBuilder.createLoader.
         */
        Loader(Context context, String query, String[] args) {
            super(context);
            this.query = query;
            this.args = args;
        }

        @Override
        public Cursor loadCursor() {
            // Each load runs the stored SQL again on the readable database, so every cursor
            // reflects the tables at load time.
            Cursor c = DatabaseManager.getInstance().openReadableDatabase().rawQuery(query, args);
            // Registering contactUri means a ContentResolver.notifyChange on that URI reaches the
            // content observers of this cursor.
            c.setNotificationUri(getContext().getContentResolver(), DatabaseProviders.ContactProvider.contactUri);
            return c;
        }

    }

}
