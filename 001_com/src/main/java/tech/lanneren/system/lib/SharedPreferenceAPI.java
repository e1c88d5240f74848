package tech.lanneren.system.lib;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SharedPreferenceAPI extends ContentProvider {
    private static final String TAG = "SharedPreferenceAPI";

    /**
     * Static, so the first onCreate builds them and later instances reuse them, keeping the
     * authority that first instance returned.
     */
    private static UriMatcher matcherWrite;
    private static UriMatcher matcherGetAll;
    private static UriMatcher matcherRead;

    /**
     * Each matcher holds one pattern, so any hit returns this code and anything else returns
     * NO_MATCH.
     */
    private static final int MATCH_DATA = 0x00010000;

    private static final String WRITE_ACCESS = "write";
    private static final String READ_ACCESS = "read";
    private static final String GETALL_ACCESS = "getall";

    /**
     * Compared ignoring case with the last URI segment and with Class.getCanonicalName of a row's
     * type, so rows must use String.class, String[].class or primitive classes such as
     * boolean.class; Boolean.class gives java.lang.Boolean and never matches.
     */
    private static final String STRING_TYPE = "java.lang.String";
    private static final String STRINGSET_TYPE = "java.lang.String[]";
    private static final String BOOLEAN_TYPE = "boolean";
    private static final String LONG_TYPE = "long";
    private static final String INT_TYPE = "int";
    private static final String FLOAT_TYPE = "float";


    /**
     * Rows of at least five cells read through the accessors below; while null, getall returns
     * null and every read or write fails the key check.
     */
    private Object[][] mPreferences = null;

    /**
     * Returns null here, leaving no declared entries; overriding it is how a table reaches
     * onCreate.
     */
    public Object[][] initPreferences(){
        return null;
    }

    /**
     * Collapses runs of target into one copy, recursing because replace works on non-overlapping
     * pairs: a***b becomes a**b, then a*b.
     */
    private static String deleteMultiple(String newFilename, String target) {
        String doubleTarget = target + target;
        newFilename = newFilename.replace(doubleTarget, target);
        if (newFilename.contains(doubleTarget)){
            newFilename = deleteMultiple(newFilename, target);
        }
        return newFilename;
    }

    /**
     * Matches a real file name against a row's pattern, where '*' stands for any run of
     * characters; false on null or empty input.
     */
    private static boolean isSupportedFilename(String file, String pattern){
        try {
            int length;
            if (isSupportedString(file) && isSupportedString(pattern)){
                // Collapsing lets ** behave exactly like *.
                pattern = deleteMultiple(pattern, "*");
                file = deleteMultiple(file, "*");
                // Only this exact comparison ignores case; the character loop below is
                // case-sensitive.
                if (file.equalsIgnoreCase(pattern)){
                    return true;
                }
                length = Math.min(file.length(), pattern.length());

                // Walks only the common prefix, and the first differing character decides the
                // result.
                for(int i=0; i<length; i++){
                    if (file.charAt(i) != pattern.charAt(i)){
                        // Test if * rule is respected
                        if ((pattern.charAt(i) == '*') && (i >= pattern.length() - 1)){
                            // A '*' that ends the pattern accepts the rest of the file: prefs_user
                            // against prefs_* differs at index 6, where '*' is the last character,
                            // so true.
                            return true;
                        }
                        else if (pattern.charAt(i) == '*'){
                            // A '*' inside the pattern skips file characters up to the first one
                            // equal to the character after the '*', then matches both remainders
                            // recursively; only that first occurrence is tried, and if none is
                            // found the outer loop moves on.
                            for(int j=i; j<file.length(); j++){
                                if (file.charAt(j) == pattern.charAt(i+1)){
                                    String newPattern = pattern.substring(i+1, pattern.length());
                                    // Example: abc_x against a*_x differs at index 1, '_' is found
                                    // at index 3, and the recursion compares _x with _x, returning
                                    // true.
                                    return isSupportedFilename(file.substring(j, file.length()), newPattern);
                                }
                            }
                        }
                        else {
                            // File is not corresponding to pattern
                            return false;
                        }
                    }
                }
                // Reached when the common prefix gave no decision, so file ab against ab*, or abc
                // against ab, returns false.
                return false;
            }
            else {
                return false;
            }
        }catch (Exception e){
            // Any exception is logged and turned into a false result.
            Log.d(TAG, "isSupportedFilename failed " + e.getMessage());
        }
        return false;
    }

    /**
     * Row layout: 0 filename pattern, 1 key, 2 access mode, 3 value Class, 4 default value.
     */
    private static String getFilename(Object[] data){
        return (String) data[0];
    }

    private static String getKey(Object[] data){
        return (String) data[1];
    }

    private static String getAcces(Object[] data){
        return (String) data[2];
    }

    /**
     * The Class is only ever compared through its canonical name.
     */
    private static Class getType(Object[] data){
        return (Class) data[3];
    }

    private static Object getDefVal(Object[] data){
        return data[4];
    }

    /**
     * read is allowed for ro and rw and write for wo and rw, ignoring case; any other requested
     * access is refused.
     */
    private static boolean isSupportedAccess(String requestedAccess, String access){
        if (isSupportedString(access) == true){
            if (READ_ACCESS.equalsIgnoreCase(requestedAccess)){
                // only ro and rw read allowed
                if ("ro".equalsIgnoreCase(access) || "rw".equalsIgnoreCase(access)){
                    return true;
                }
            }
            else if (WRITE_ACCESS.equalsIgnoreCase(requestedAccess)){
                // only wo and rw write allowed
                if ("wo".equalsIgnoreCase(access) || "rw".equalsIgnoreCase(access)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * String.class yields java.lang.String and String[].class yields java.lang.String[], matching
     * the type constants.
     */
    private static boolean isSupportedType(String requestedType, Class type){
        if (isSupportedString(requestedType) == true && type != null){
            if (requestedType.equalsIgnoreCase(type.getCanonicalName()) == true){
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a non-null string with at least one character.
     */
    private static boolean isSupportedString(String s){
        if ((s != null) && (s.length() > 0) && ("".equalsIgnoreCase(s) == false)){
            return true;
        }
        return false;
    }

    /**
     * Each typed getter falls back to null, false, 0 or 0.0 when no row matches, then casts the
     * stored default.
     */
    private String getStringDefaultValue(String filename, String key, String access, String type){
        Object res = getDefaultValue(filename, key, access, type);
        if (res == null){
            return null;
        }
        else {
            return (String) res;
        }
    }

    /**
     * The table stores string-set defaults as String[]; copying into a HashSet drops duplicates
     * and order.
     */
    private Set<String> getStringSetDefaultValue(String filename, String key, String access, String type){
        Object res = getDefaultValue(filename, key, access, type);
        if (res == null){
            return null;
        }
        else {
            String tabDef[] = (String[]) res;
            Set<String> list = new HashSet<String>();
            for (String each: tabDef){
                list.add(each);
            }
            return list;
        }
    }

    private boolean getBooleanDefaultValue(String filename, String key, String access, String type){
        Object res = getDefaultValue(filename, key, access, type);
        if (res == null){
            return false;
        }
        else {
            // Unboxing from Object needs a Boolean in the table.
            return (boolean) res;
        }
    }

    private long getLongDefaultValue(String filename, String key, String access, String type){
        Object res = getDefaultValue(filename, key, access, type);
        if (res == null){
            return 0L;
        }
        else {
            // Needs a Long in the table; an Integer default such as 5 instead of 5L throws
            // ClassCastException.
            return (long) res;
        }
    }

    private int getIntegerDefaultValue(String filename, String key, String access, String type){
        Object res = getDefaultValue(filename, key, access, type);
        if (res == null){
            return 0;
        }
        else {
            // Needs an Integer in the table, so a Long or Short default throws ClassCastException.
            return (int) res;
        }
    }

    private float getFloatDefaultValue(String filename, String key, String access, String type){
        Object res = getDefaultValue(filename, key, access, type);
        if (res == null){
            return 0.0F;
        }
        else {
            // Needs a Float in the table, such as 1.5f; a Double throws ClassCastException.
            return (float) res;
        }
    }

    /**
     * Returns the default of the first row allowing this file, key, access and type, or null when
     * there is no table, an argument is null or empty, or no row qualifies.
     */
    private Object getDefaultValue(String filename, String key, String access, String type){
        if (mPreferences == null){
            return null;
        }
        if (isSupportedString(filename) && isSupportedString(key) && isSupportedString(access) && isSupportedString(type)){
            for(int i=0; i< mPreferences.length; i++){
                // A row shorter than five ends the scan with null, so rows after it are never
                // checked.
                if (mPreferences[i].length < 5){
                    return null;
                }
                else {
                    // The URI filename is tested against the row pattern, and keys compare
                    // ignoring case.
                    if (isSupportedFilename(filename, getFilename(mPreferences[i])) && key.equalsIgnoreCase(getKey(mPreferences[i]))){
                        if (isSupportedAccess(access, getAcces(mPreferences[i])) && isSupportedType(type, getType(mPreferences[i]))){
                            // The first qualifying row wins, so row order matters when patterns
                            // overlap.
                            return getDefVal(mPreferences[i]);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Needs a non-null default, so a declared row whose default is null still makes its key
     * unsupported.
     */
    private boolean isSupportedKey(String filename, String key, String access, String type){
        if (getDefaultValue(filename, key, access, type) != null){
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreate() {
        // Loaded on every onCreate, unlike the static matchers below.
        mPreferences = initPreferences();
        if (matcherGetAll == null) {
            matcherGetAll = new UriMatcher(UriMatcher.NO_MATCH);
            matcherGetAll.addURI(getPreferenceAuthority(), GETALL_ACCESS, MATCH_DATA);
        }

        if (matcherRead == null) {
            matcherRead = new UriMatcher(UriMatcher.NO_MATCH);
            matcherRead.addURI(getPreferenceAuthority(), READ_ACCESS +"/*/*/*", MATCH_DATA);
        }

        if (matcherWrite == null) {
            matcherWrite = new UriMatcher(UriMatcher.NO_MATCH);
            matcherWrite.addURI(getPreferenceAuthority(), WRITE_ACCESS +"/*/*/*", MATCH_DATA);
        }
        return true;
    }

    /**
     * Used for the matcher authority and in the MIME type from getType.
     */
    public String getPreferenceAuthority(){
        return "none";
    }

    @Nullable
    @Override
    @SuppressLint("ApplySharedPref")
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        String filename;
        String access;
        String type;
        String key;

        // getall returns one cursor row per table row, with generic column names arg0, arg1 and so
        // on.
        if (matcherGetAll.match(uri) == MATCH_DATA){
            if (mPreferences == null){
                return null;
            }
            else {
                String[] tab;
                // Starts at 1 so there is always at least one value column after the four fixed
                // ones.
                int maxArgument = 1;
                for (int i=0; i< mPreferences.length; i++){
                    if (STRINGSET_TYPE.equalsIgnoreCase(((Class) mPreferences[i][3]).getCanonicalName())){
                        tab = (String[]) mPreferences[i][4];
                        if (tab.length > maxArgument){
                            maxArgument = tab.length;
                        }
                    }
                }
                // Four fixed columns plus the widest string-set default: a String[] default of
                // three entries gives seven columns, arg0 to arg6.
                String tabConf[] = new String[4+maxArgument];
                for(int i=0; i< 4+maxArgument; i++){
                    tabConf[i] = "arg"+i;
                }
                MatrixCursor res = new MatrixCursor(tabConf);
                for (int i=0; i< mPreferences.length; i++){
                    MatrixCursor.RowBuilder row = res.newRow();
                    for(int j=0; j< mPreferences[i].length; j++){
                        // A string-set default is spread over the columns from index 4, one
                        // element each.
                        if (j == 4 && STRINGSET_TYPE.equalsIgnoreCase(((Class) mPreferences[i][3]).getCanonicalName())){
                            tab = (String[]) mPreferences[i][4];
                            for (int k=0; k< tab.length; k++){
                                row.add(tab[k]);
                            }
                        }
                        else {
                            if (j == 3){
                                // The Class cell is sent as its canonical name, which the cursor
                                // can carry.
                                row.add(((Class) mPreferences[i][j]).getCanonicalName());
                            }
                            else {
                                row.add(mPreferences[i][j]);
                            }
                        }
                    }
                }
                return res;
            }
        }
        else if (matcherRead.match(uri) == MATCH_DATA){
            // Segment 0 is the literal read that the matcher required, so the check below holds
            // for every matched URI.
            access = uri.getPathSegments().get(0);       // access
            filename = uri.getPathSegments().get(1);     // filename
            key = uri.getPathSegments().get(2);          // key
            type = uri.getPathSegments().get(3);         // type
            if (READ_ACCESS.equalsIgnoreCase(access)){
                if (isSupportedString(filename) == true){
                    // Looked up with access read, so the row must be ro or rw.
                    if (isSupportedKey(filename, key, access, type) == true){
                        // Opens or creates the private preferences file named by the URI segment.
                        SharedPreferences sharedPref = this.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
                        // One column named after the key; scalar reads add a single row.
                        MatrixCursor res = new MatrixCursor(new String[]{key});
                        Object v = null;
                        if (STRING_TYPE.equalsIgnoreCase(type)){
                            v = sharedPref.getString(key, getStringDefaultValue(filename, key, access, type));
                        }
                        else if (BOOLEAN_TYPE.equalsIgnoreCase(type)){
                            // Sent as 1 or 0 rather than as a boolean object.
                            v = sharedPref.getBoolean(key, getBooleanDefaultValue(filename, key, access, type)) ? 1 : 0;
                        }
                        else if (LONG_TYPE.equalsIgnoreCase(type)){
                            v = sharedPref.getLong(key, getLongDefaultValue(filename, key, access, type));
                        }
                        else if (INT_TYPE.equalsIgnoreCase(type)){
                            v = sharedPref.getInt(key, getIntegerDefaultValue(filename, key, access, type));
                        }
                        else if (FLOAT_TYPE.equalsIgnoreCase(type)){
                            v = sharedPref.getFloat(key, getFloatDefaultValue(filename, key, access, type));
                        }
                        else if (STRINGSET_TYPE.equalsIgnoreCase(type)){
                            // A null set, from a missing key with no default, returns no cursor;
                            // otherwise each element becomes its own row, in the set's iteration
                            // order.
                            Set<String> set = sharedPref.getStringSet(key, getStringSetDefaultValue(filename, key, access, type));
                            if (set == null){
                                return null;
                            }
                            Iterator<String> iterator = set.iterator();
                            MatrixCursor.RowBuilder row;
                            while (iterator.hasNext()){
                                row = res.newRow();
                                row.add(iterator.next());
                            }
                        }
                        else {
                            // Reached by a type that passed the table check but is none of the six
                            // supported names.
                            throw new IllegalArgumentException("Unsupported type " + uri);
                        }
                        // Only the string-set branch leaves v null, because it has already added
                        // its rows.
                        if (v != null){
                            MatrixCursor.RowBuilder row = res.newRow();
                            row.add(v);
                        }
                        return res;
                    }
                    else {
                        throw new IllegalArgumentException("Unsupported key " + uri);
                    }
                }
                else {
                    throw new IllegalArgumentException("Unsupported filename " + uri);
                }
            }
            else {
                throw new IllegalArgumentException("Unsupported access " + uri);
            }
        }
        else if (matcherWrite.match(uri) == MATCH_DATA){
            access = uri.getPathSegments().get(0);   // access
            filename = uri.getPathSegments().get(1);   // filename
            key = uri.getPathSegments().get(2);    // key
            type = uri.getPathSegments().get(3);   // type
            if (WRITE_ACCESS.equalsIgnoreCase(access)){
                if (isSupportedString(filename) == true){
                    // Looked up with access write, so the row must be wo or rw.
                    if (isSupportedKey(filename, key, access, type) == true){
                        SharedPreferences sharedPref = this.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor;
                        if (STRING_TYPE.equalsIgnoreCase(type)){
                            String oldValue = sharedPref.getString(key, getStringDefaultValue(filename, key, access, type));
                            // Scalar values come in selectionArgs[0]; a null or empty array
                            // throws.
                            String newValue = selectionArgs[0];
                            // Skips the write only when the key is already stored and the value
                            // equals it ignoring case; the contains check makes a first write
                            // persist even if it equals the default.
                            if ((sharedPref.contains(key)) && (newValue.equalsIgnoreCase(oldValue))){
                                return null;
                            }
                            else {
                                editor = sharedPref.edit();
                                editor.putString(key, newValue);
                            }
                        }
                        else if (BOOLEAN_TYPE.equalsIgnoreCase(type)){
                            boolean oldValue = sharedPref.getBoolean(key, getBooleanDefaultValue(filename, key, access, type));
                            // Any text other than true, in any case, parses as false.
                            boolean newValue = Boolean.parseBoolean(selectionArgs[0]);
                            if ((sharedPref.contains(key)) && (newValue == oldValue)){
                                return null;
                            }
                            else {
                                editor = sharedPref.edit();
                                editor.putBoolean(key, newValue);
                            }
                        }
                        else if (LONG_TYPE.equalsIgnoreCase(type)){
                            long oldValue = sharedPref.getLong(key, getLongDefaultValue(filename, key, access, type));
                            // Text that is not a valid long throws NumberFormatException before
                            // anything is written.
                            long newValue = Long.parseLong(selectionArgs[0]);
                            if ((sharedPref.contains(key)) && (newValue == oldValue)){
                                return null;
                            }
                            else {
                                editor = sharedPref.edit();
                                editor.putLong(key, newValue);
                            }
                        }
                        else if (INT_TYPE.equalsIgnoreCase(type)){
                            int oldValue = sharedPref.getInt(key, getIntegerDefaultValue(filename, key, access, type));
                            int newValue = Integer.parseInt(selectionArgs[0]);
                            if ((sharedPref.contains(key)) && (newValue == oldValue)){
                                return null;
                            }
                            else {
                                editor = sharedPref.edit();
                                editor.putInt(key, newValue);
                            }
                        }
                        else if (FLOAT_TYPE.equalsIgnoreCase(type)){
                            float oldValue = sharedPref.getFloat(key, getFloatDefaultValue(filename, key, access, type));
                            float newValue = Float.parseFloat(selectionArgs[0]);
                            // NaN never equals itself, so writing NaN always commits.
                            if ((sharedPref.contains(key)) && (newValue == oldValue)){
                                return null;
                            }
                            else {
                                editor = sharedPref.edit();
                                editor.putFloat(key, newValue);
                            }
                        }
                        else if (STRINGSET_TYPE.equalsIgnoreCase(type)){
                            // Every selectionArgs entry becomes a set member, and duplicates
                            // collapse.
                            String newValues[] = selectionArgs;
                            Set<String> newStringSet = new HashSet<String>();
                            for (String each: newValues){
                                newStringSet.add(each);
                            }
                            Set<String> lastData = sharedPref.getStringSet(key, getStringSetDefaultValue(filename, key, access, type));
                            // Set equality ignores order, so the same members in a different order
                            // are not rewritten.
                            if ((sharedPref.contains(key)) && (newStringSet.equals(lastData))){
                                return null;
                            }
                            else {
                                editor = sharedPref.edit();
                                editor.putStringSet(key, newStringSet);
                            }
                        }
                        else {
                            throw new IllegalArgumentException("Unsupported type " + uri);
                        }
                        // commit writes synchronously, matching the ApplySharedPref suppression;
                        // its result is ignored and the caller gets null whether or not anything
                        // was written.
                        editor.commit();
                        return null;
                    }
                    else {
                        throw new IllegalArgumentException("Unsupported key " + uri);
                    }
                }
                else {
                    throw new IllegalArgumentException("Unsupported filename " + uri);
                }
            }
            else {
                throw new IllegalArgumentException("Unsupported access " + uri);
            }
        }
        else {
            // Raised for any path that none of the three matchers accepts.
            throw new IllegalArgumentException("Unsupported uri " + uri);
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Every URI gets the same item type; with the default authority it is
        // vnd.android.cursor.item/vnd.none.item.
        return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + getPreferenceAuthority() + ".item";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Writes go only through query with a write URI.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Keys cannot be removed through this provider.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Updates go through query with a write URI and selectionArgs instead.
        throw new UnsupportedOperationException();
    }
}
