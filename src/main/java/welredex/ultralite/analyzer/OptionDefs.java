/*
 * Numbers each database option from 0 to 122 and keeps in _db_query_value a name string at the
 * index equal to that number, so _db_query_value[DbOpt_X] gives the name for option X. Both lists
 * run in the same order with no gaps and hold 123 entries each. Nothing but that matching order
 * ties a constant to its string, and the compiler cannot check the pairing.
 */
package welredex.ultralite.analyzer;

public class OptionDefs {
    /**
     * The values are array indices and must stay contiguous from 0. A new option fits most simply
     * by taking 123 and appending its string as the last array entry, because inserting one in the
     * middle shifts every later constant and string together.
     */
    public static final int DbOpt_ANSI_BLANKS = 0;
    public static final int DbOpt_ANSI_CLOSE_CURSORS_ON_ROLLBACK = 1;
    public static final int DbOpt_ANSI_INTEGER_OVERFLOW = 2;
    /**
     * Its string is "Ansinull", not spelled like the constant, so code that searches the array by
     * constant name will miss it. Several later entries differ from their constants in the same
     * way.
     */
    public static final int DbOpt_ANSI_NULL = 3;
    /**
     * Looked up by value, this yields "Ansi_permissions", the full word where the constant
     * abbreviates.
     */
    public static final int DbOpt_ANSI_PERM = 4;
    /**
     * Yields "String_rtruncation", which shares no leading word with the constant name.
     */
    public static final int DbOpt_ANSI_STRING_RIGHT_TRUNC = 5;
    public static final int DbOpt_ANSI_UPDATE_CONSTRAINTS = 6;
    public static final int DbOpt_ASSUME_DISTINCT_SERVERS = 7;
    public static final int DbOpt_AUDITING = 8;
    public static final int DbOpt_AUDITING_OPTIONS = 9;
    public static final int DbOpt_AUTOMATIC_TIMESTAMP = 10;
    public static final int DbOpt_BACKGROUND_PRIORITY = 11;
    public static final int DbOpt_BLOB_THRESHOLD = 12;
    /**
     * Yields "Blocking", without the mode suffix the constant carries.
     */
    public static final int DbOpt_BLOCKING_MODE = 13;
    public static final int DbOpt_BLOCKING_TIMEOUT = 14;
    public static final int DbOpt_CHAINED = 15;
    /**
     * Sits at 16 between CHAINED and CHECKPOINT_TIME, out of alphabetical order by constant name;
     * positions follow the array, not the names.
     */
    public static final int DbOpt_ON_CHARSET_CONVERSION_FAILURE = 16;
    public static final int DbOpt_CHECKPOINT_TIME = 17;
    public static final int DbOpt_CIS_OPTION = 18;
    public static final int DbOpt_CIS_ROWSET_SIZE = 19;
    public static final int DbOpt_CLOSE_ON_ENDTRANS = 20;
    /**
     * Yields "Allow_nulls_by_default", whose words are arranged differently from the constant's.
     */
    public static final int DbOpt_COLUMNS_ALLOW_NULL = 21;
    public static final int DbOpt_COMPRESSION = 22;
    public static final int DbOpt_CONNECTION_AUTHENTICATION = 23;
    public static final int DbOpt_CONTINUE_AFTER_RAISERROR = 24;
    public static final int DbOpt_CONVERSION_ERROR = 25;
    public static final int DbOpt_COOPERATIVE_COMMITS = 26;
    public static final int DbOpt_COOPERATIVE_COMMIT_TIMEOUT = 27;
    public static final int DbOpt_DATABASE_AUTHENTICATION = 28;
    public static final int DbOpt_DATE_FORMAT = 29;
    public static final int DbOpt_DATE_ORDER = 30;
    public static final int DbOpt_DEBUG_MESSAGES = 31;
    public static final int DbOpt_DEDICATED_TASK = 32;
    public static final int DbOpt_DELAYED_COMMITS = 33;
    public static final int DbOpt_DELAYED_COMMIT_TIMEOUT = 34;
    public static final int DbOpt_DELETE_OLD_LOGS = 35;
    /**
     * Yields "Default_timestamp_increment", spelled out where the constant abbreviates.
     */
    public static final int DbOpt_DFLT_TIMESTAMP_INCR = 36;
    /**
     * Yields "Divide_by_zero_error".
     */
    public static final int DbOpt_DIV_BY_ZERO_ERROR = 37;
    /**
     * Yields "TDS_Empty_string_is_null", which adds a prefix the constant lacks.
     */
    public static final int DbOpt_EMPTY_STRING_IS_NULL = 38;
    /**
     * Another constant out of alphabetical order, placed at 39 between the EMPTY and ESCAPE names.
     */
    public static final int DbOpt_USER_ESTIMATES = 39;
    public static final int DbOpt_ESCAPE_CHARACTER = 40;
    public static final int DbOpt_EXCLUDE_OPERATORS = 41;
    public static final int DbOpt_EXTENDED_JOIN_SYNTAX = 42;
    public static final int DbOpt_EXTERNAL_REMOTE_OPTIONS = 43;
    public static final int DbOpt_FIRE_TRIGGERS = 44;
    public static final int DbOpt_FIRST_DAY_OF_WEEK = 45;
    public static final int DbOpt_FLOAT_AS_DOUBLE = 46;
    public static final int DbOpt_FOR_XML_NULL_TREATMENT = 47;
    public static final int DbOpt_FORCE_VIEW_CREATION = 48;
    public static final int DbOpt_GLOBAL_DATABASE_ID = 49;
    public static final int DbOpt_ISOLATION_LEVEL = 50;
    public static final int DbOpt_JAVA_HEAP_SIZE = 51;
    public static final int DbOpt_JAVA_INPUT_OUTPUT = 52;
    /**
     * Yields "Java_namespace_size", which drops the heap word in the constant.
     */
    public static final int DbOpt_JAVA_NS_HEAP_SIZE = 53;
    public static final int DbOpt_JAVA_PAGE_BUFFER_SIZE = 54;
    public static final int DbOpt_LOCK_REJECTED_ROWS = 55;
    public static final int DbOpt_LOG_DETAILED_PLANS = 56;
    public static final int DbOpt_LOG_MAX_REQUESTS = 57;
    public static final int DbOpt_LOGIN_PROCEDURE = 58;
    /**
     * Yields "Login_mode", a different wording from the constant's logon type.
     */
    public static final int DbOpt_LOGON_TYPE = 59;
    public static final int DbOpt_MAX_CURSOR_COUNT = 60;
    public static final int DbOpt_MAX_HASH_SIZE = 61;
    public static final int DbOpt_MAX_PLANS_CACHED = 62;
    public static final int DbOpt_MAX_RECURSIVE_ITERATIONS = 63;
    public static final int DbOpt_MAX_STATEMENT_COUNT = 64;
    public static final int DbOpt_MAX_WORK_TABLE_HASH_SIZE = 65;
    public static final int DbOpt_MIN_PASSWORD_LENGTH = 66;
    public static final int DbOpt_MIN_TABLE_SIZE_FOR_HISTOGRAM = 67;
    public static final int DbOpt_NEAREST_CENTURY = 68;
    public static final int DbOpt_NON_KEYWORDS = 69;
    /**
     * Yields "ODBC_distinguish_char_and_varchar", longer than the constant name.
     */
    public static final int DbOpt_ODBC_DISTINGUISH_CHAR = 70;
    public static final int DbOpt_ON_TSQL_ERROR = 71;
    public static final int DbOpt_OPTIMISTIC_WAIT_FOR_COMMIT = 72;
    public static final int DbOpt_OPTIMIZATION_GOAL = 73;
    public static final int DbOpt_OPTIMIZATION_LEVEL = 74;
    public static final int DbOpt_OPTIMIZATION_LOGGING = 75;
    public static final int DbOpt_OPTIMIZATION_WORKLOAD = 76;
    /**
     * Yields "Pinned_cursor_percent_of_cache".
     */
    public static final int DbOpt_PINNED_CURSOR_PERCENT = 77;
    public static final int DbOpt_PRECISION = 78;
    public static final int DbOpt_PREFETCH = 79;
    /**
     * Yields "Preserve_source_format".
     */
    public static final int DbOpt_PRESERVE_SOURCE = 80;
    public static final int DbOpt_PREVENT_ARTICLE_PKEY_UPDATE = 81;
    public static final int DbOpt_QUALIFY_OWNERS = 82;
    public static final int DbOpt_QUERY_PLAN_ON_OPEN = 83;
    public static final int DbOpt_QUOTED_IDENTIFIER = 84;
    public static final int DbOpt_QUOTE_ALL_IDENTIFIERS = 85;
    public static final int DbOpt_READ_PAST_DELETED = 86;
    public static final int DbOpt_RECOVERY_TIME = 87;
    public static final int DbOpt_REPLICATE_ALL = 88;
    public static final int DbOpt_REPLICATION_ERROR = 89;
    public static final int DbOpt_REPLICATION_ERROR_PIECE = 90;
    public static final int DbOpt_RETURN_DATE_TIME_AS_STRING = 91;
    public static final int DbOpt_RETURN_JAVA_AS_STRING = 92;
    public static final int DbOpt_RI_TRIGGER_TIME = 93;
    public static final int DbOpt_ROW_COUNTS = 94;
    public static final int DbOpt_SAVE_REMOTE_PASSWORDS = 95;
    public static final int DbOpt_SCALE = 96;
    /**
     * Its string capitalizes the second word, "Sort_Collation", unlike most entries; the SR format
     * entries at 100 to 102 mix case as well.
     */
    public static final int DbOpt_SORT_COLLATION = 97;
    public static final int DbOpt_SQL_FLAGGER_ERROR_LEVEL = 98;
    public static final int DbOpt_SQL_FLAGGER_WARNING_LEVEL = 99;
    public static final int DbOpt_SR_DATE_FORMAT = 100;
    public static final int DbOpt_SR_TIME_FORMAT = 101;
    public static final int DbOpt_SR_TIMESTAMP_FORMAT = 102;
    public static final int DbOpt_SUBSCRIBE_BY_REMOTE = 103;
    public static final int DbOpt_SUBSUME_ROW_LOCKS = 104;
    public static final int DbOpt_SUPPRESS_TDS_DEBUGGING = 105;
    public static final int DbOpt_TEMP_SPACE_LIMIT_CHECK = 106;
    public static final int DbOpt_THREAD_COUNT = 107;
    public static final int DbOpt_THREAD_STACK = 108;
    public static final int DbOpt_THREAD_SWAPS = 109;
    public static final int DbOpt_TIME_FORMAT = 110;
    public static final int DbOpt_TIME_ZONE_ADJUSTMENT = 111;
    public static final int DbOpt_TIMESTAMP_FORMAT = 112;
    public static final int DbOpt_TRUNCATE_DATE_VALUES = 113;
    public static final int DbOpt_TRUNCATE_TIMESTAMP_VALUES = 114;
    public static final int DbOpt_TRUNCATE_WITH_AUTO_COMMIT = 115;
    public static final int DbOpt_TSQL_HEX_CONSTANT = 116;
    public static final int DbOpt_TSQL_VARIABLES = 117;
    public static final int DbOpt_UPDATE_STATISTICS = 118;
    /**
     * Yields "Upgrade_database_capability", spelled out where the constant abbreviates.
     */
    public static final int DbOpt_UPGRADE_DB_CAP = 119;
    public static final int DbOpt_VERIFY_ALL_COLUMNS = 120;
    public static final int DbOpt_VERIFY_THRESHOLD = 121;
    /**
     * The highest value, 122, matches the last array entry, so the array length is one more than
     * this constant.
     */
    public static final int DbOpt_WAIT_FOR_COMMIT = 122;

    protected static final String[] _db_query_value =
    {
        /* 0 */ "Ansi_blanks",
        /* 1 */ "Ansi_close_cursors_on_rollback",
        /* 2 */ "Ansi_integer_overflow",
        /* 3 */ "Ansinull",
        /* 4 */ "Ansi_permissions",
        /* 5 */ "String_rtruncation",
        /* 6 */ "Ansi_update_constraints",
        /* 7 */ "Assume_distinct_servers",
        /* 8 */ "Auditing",
        /* 9 */ "Auditing_options",
        /* 10 */ "Automatic_timestamp",
        /* 11 */ "Background_priority",
        /* 12 */ "Blob_threshold",
        /* 13 */ "Blocking",
        /* 14 */ "Blocking_timeout",
        /* 15 */ "Chained",
        /* 16 */ "On_Charset_conversion_failure",
        /* 17 */ "Checkpoint_time",
        /* 18 */ "Cis_option",
        /* 19 */ "Cis_rowset_size",
        /* 20 */ "Close_on_endtrans",
        /* 21 */ "Allow_nulls_by_default",
        /* 22 */ "Compression",
        /* 23 */ "Connection_authentication",
        /* 24 */ "Continue_after_raiserror",
        /* 25 */ "Conversion_error",
        /* 26 */ "Cooperative_commits",
        /* 27 */ "Cooperative_commit_timeout",
        /* 28 */ "Database_authentication",
        /* 29 */ "Date_format",
        /* 30 */ "Date_order",
        /* 31 */ "Debug_messages",
        /* 32 */ "Dedicated_task",
        /* 33 */ "Delayed_commits",
        /* 34 */ "Delayed_commit_timeout",
        /* 35 */ "Delete_old_logs",
        /* 36 */ "Default_timestamp_increment",
        /* 37 */ "Divide_by_zero_error",
        /* 38 */ "TDS_Empty_string_is_null",
        /* 39 */ "User_estimates",
        /* 40 */ "Escape_character",
        /* 41 */ "Exclude_operators",
        /* 42 */ "Extended_join_syntax",
        /* 43 */ "External_remote_options",
        /* 44 */ "Fire_triggers",
        /* 45 */ "First_day_of_week",
        /* 46 */ "Float_as_double",
        /* 47 */ "For_xml_null_treatment",
        /* 48 */ "Force_view_creation",
        /* 49 */ "Global_database_id",
        /* 50 */ "Isolation_level",
        /* 51 */ "Java_heap_size",
        /* 52 */ "Java_input_output",
        /* 53 */ "Java_namespace_size",
        /* 54 */ "Java_page_buffer_size",
        /* 55 */ "Lock_rejected_rows",
        /* 56 */ "Log_detailed_plans",
        /* 57 */ "Log_max_requests",
        /* 58 */ "Login_procedure",
        /* 59 */ "Login_mode",
        /* 60 */ "Max_cursor_count",
        /* 61 */ "Max_hash_size",
        /* 62 */ "Max_plans_cached",
        /* 63 */ "Max_recursive_iterations",
        /* 64 */ "Max_statement_count",
        /* 65 */ "Max_work_table_hash_size",
        /* 66 */ "Min_password_length",
        /* 67 */ "Min_table_size_for_histogram",
        /* 68 */ "Nearest_century",
        /* 69 */ "Non_keywords",
        /* 70 */ "ODBC_distinguish_char_and_varchar",
        /* 71 */ "On_tsql_error",
        /* 72 */ "Optimistic_wait_for_commit",
        /* 73 */ "Optimization_goal",
        /* 74 */ "Optimization_level",
        /* 75 */ "Optimization_logging",
        /* 76 */ "Optimization_workload",
        /* 77 */ "Pinned_cursor_percent_of_cache",
        /* 78 */ "Precision",
        /* 79 */ "Prefetch",
        /* 80 */ "Preserve_source_format",
        /* 81 */ "Prevent_article_pkey_update",
        /* 82 */ "Qualify_owners",
        /* 83 */ "Query_plan_on_open",
        /* 84 */ "Quoted_identifier",
        /* 85 */ "Quote_all_identifiers",
        /* 86 */ "Read_past_deleted",
        /* 87 */ "Recovery_time",
        /* 88 */ "Replicate_all",
        /* 89 */ "Replication_error",
        /* 90 */ "Replication_error_piece",
        /* 91 */ "Return_date_time_as_string",
        /* 92 */ "Return_java_as_string",
        /* 93 */ "RI_Trigger_time",
        /* 94 */ "Row_counts",
        /* 95 */ "Save_remote_passwords",
        /* 96 */ "Scale",
        /* 97 */ "Sort_Collation",
        /* 98 */ "SQL_flagger_error_level",
        /* 99 */ "SQL_flagger_warning_level",
        /* 100 */ "SR_Date_Format",
        /* 101 */ "SR_Time_Format",
        /* 102 */ "SR_TimeStamp_Format",
        /* 103 */ "Subscribe_by_remote",
        /* 104 */ "Subsume_row_locks",
        /* 105 */ "Suppress_TDS_debugging",
        /* 106 */ "Temp_space_limit_check",
        /* 107 */ "Thread_count",
        /* 108 */ "Thread_stack",
        /* 109 */ "Thread_swaps",
        /* 110 */ "Time_format",
        /* 111 */ "Time_zone_adjustment",
        /* 112 */ "Timestamp_format",
        /* 113 */ "Truncate_date_values",
        /* 114 */ "Truncate_timestamp_values",
        /* 115 */ "Truncate_with_auto_commit",
        /* 116 */ "Tsql_hex_constant",
        /* 117 */ "Tsql_variables",
        /* 118 */ "Update_statistics",
        /* 119 */ "Upgrade_database_capability",
        /* 120 */ "Verify_all_columns",
        /* 121 */ "Verify_threshold",
        /* 122 */ "Wait_for_commit"
    };
}
