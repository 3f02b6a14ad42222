/*
 * Keeps the app's local SQLite data in five tables: services, modes, rates, numbers and notice.
 * Insert methods fill one row from string arguments and report success from insert's -1 failure
 * result; get methods run a query and hand back the open Cursor, which the caller must close;
 * clear methods empty a whole table. Most write methods close the database when done, while query
 * methods leave it open so the returned Cursor stays readable. Services are looked up by their
 * TYPE column, and rates by service, type, prefix and ids, where rows holding -1 in TYPE or OID
 * match any requested value.
 */
package app.recharge.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SbsDatabase extends SQLiteOpenHelper {

    public SbsDatabase(Context context) {
        // Database file sbs_pro at schema version 2; raising this number makes onUpgrade drop and
        // rebuild every table.
        super(context, "sbs_pro", null, 2);
    }

    /**
     * Runs only when the database file doesn't exist yet; later schema changes reach existing
     * installs only through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table services (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "TITLE TEXT, TYPE INTEGER," +
                "STATUS INTEGER, " +
                "REQUIRED_PIN INTEGER," +
                "REQUIRED_NID INTEGER," +
                "REQUIRED_NIDNAME INTEGER," +
                "CID INTEGER," +
                "CATID INTEGER," +
                "ASET TEXT," +
                "OPT_TYPE INTEGER," +
                "NSET TEXT)");
        db.execSQL("create table modes(ID INTEGER PRIMARY KEY AUTOINCREMENT,MODE_ID INTEGER,MODE_NAME TEXT,SERVICE_ID INTEGER)");

        db.execSQL("create table rates(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "SERVICE_ID INTEGER," +
                "TYPE INTEGER," +
                "PREFIX TEXT," +
                "RATE REAL," +
                "COMMISSION REAL," +
                "MINCOMMISSION REAL," +
                "MAXCOMMISSION REAL," +
                "CHARGE REAL," +
                "MINCHARGE REAL," +
                "MAXCHARGE REAL," +
                "STATUS INTEGER," +
                "NAME TEXT," +
                "CID INTEGER," +
                "OID INTEGER," +
                "OP_NAME TEXT," +
                "TYPE_NAME TEXT" +
                ")");
        db.execSQL("create table numbers(ID INTEGER PRIMARY KEY AUTOINCREMENT,NUMBER TEXT)");
        db.execSQL("create table notice(ID INTEGER PRIMARY KEY AUTOINCREMENT,TIME TEXT,SUBJECT TEXT,MESSAGE TEXT,NOTICE_ID TEXT,NOTICE_STATUS TEXT)");
    }

    /**
     * Any upgrade discards all stored rows, including saved numbers and notices, and onCreate
     * rebuilds the tables empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS services");
        db.execSQL("DROP TABLE IF EXISTS modes");
        db.execSQL("DROP TABLE IF EXISTS rates");
        db.execSQL("DROP TABLE IF EXISTS numbers");
        db.execSQL("DROP TABLE IF EXISTS notice");
        onCreate(db);
    }

    public boolean insertMode(String mode_id, String mode_name, String service_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("MODE_ID", mode_id);
        contentValues.put("MODE_NAME", mode_name);
        contentValues.put("SERVICE_ID", service_id);
        // insert returns the new row id, or -1 when the insert fails, which is mapped to false.
        long result = db.insert("modes", null, contentValues);
        db.close();
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * NOTICE_ID has no unique constraint, so inserting the same notice id twice stores two rows,
     * and updateNoticeStatus then changes both.
     */
    public boolean insertNotice(String time, String subject, String message, String noticeId, String noticeStatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TIME", time);
        contentValues.put("SUBJECT", subject);
        contentValues.put("MESSAGE", message);
        contentValues.put("NOTICE_ID", noticeId);
        contentValues.put("NOTICE_STATUS", noticeStatus);
        long result = db.insert("notice", null, contentValues);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Duplicate numbers aren't rejected; the table has no unique column besides ID.
     */
    public boolean insertNumber(String number) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NUMBER", number);
        long result = db.insert("numbers", null, contentValues);
        db.close();
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    public boolean insertRate(String serviceId,
                              String opNo,
                              String prefix,
                              String rate,
                              String commission,
                              String mincommission,
                              String maxcommission,
                              String charge,
                              String mincharge,
                              String maxcharge,
                              String status,
                              String name,
                              String cid,
                              String oid,
                              String op_name,
                              String type_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("SERVICE_ID", serviceId);
        // opNo is stored in TYPE, the column that getRatePrefixes and the rate lookups match it
        // against.
        contentValues.put("TYPE", opNo);
        contentValues.put("PREFIX", prefix);
        // The rate values arrive as text; REAL column affinity stores numeric text such as "2.5"
        // as a number, and text that isn't numeric stays text.
        contentValues.put("RATE", rate);
        contentValues.put("COMMISSION", commission);
        contentValues.put("MINCOMMISSION", mincommission);
        contentValues.put("MAXCOMMISSION", maxcommission);
        contentValues.put("CHARGE", charge);
        contentValues.put("MINCHARGE", mincharge);
        contentValues.put("MAXCHARGE", maxcharge);
        contentValues.put("STATUS", status);
        contentValues.put("NAME", name);
        contentValues.put("CID", cid);
        contentValues.put("OID", oid);
        contentValues.put("OP_NAME", op_name);
        contentValues.put("TYPE_NAME", type_name);
        long result = db.insert("rates", null, contentValues);
        db.close();
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    public boolean insertService(String title, String type, String status, String requiredPin, String requiredNid, String requiredNidName, String cid, String catId, String aset, String optType, String nset) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TITLE", title);
        contentValues.put("TYPE", type);
        contentValues.put("STATUS", status);
        contentValues.put("REQUIRED_PIN", requiredPin);
        contentValues.put("REQUIRED_NID", requiredNid);
        contentValues.put("REQUIRED_NIDNAME", requiredNidName);
        contentValues.put("CID", cid);
        contentValues.put("CATID", catId);
        contentValues.put("ASET", aset);
        contentValues.put("OPT_TYPE", optType);
        contentValues.put("NSET", nset);
        // Each call adds a row even when one with the same TYPE exists, and lookups by TYPE then
        // return every such row.
        long result = db.insert("services", null, contentValues);
        db.close();
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    public Cursor getModes(String serviceId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A bound string compared with the INTEGER column SERVICE_ID is converted to a number
        // first, so "5" matches a stored 5.
        Cursor cs = db.rawQuery("SELECT MODE_ID,MODE_NAME FROM modes WHERE SERVICE_ID=?", new String[]{String.valueOf(serviceId)});
        return cs;
    }

    public Cursor getNotices() {
        SQLiteDatabase db = this.getWritableDatabase();
        // NOTICE_ID is TEXT, so it is ordered as a number: "10" sorts above "9".
        Cursor cs = db.rawQuery("SELECT * FROM notice ORDER BY CAST(NOTICE_ID AS INTEGER) DESC", null);
        return cs;
    }

    public Cursor getNumbers() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cs = db.rawQuery("SELECT NUMBER FROM numbers", null);
        return cs;
    }

    public void updateNoticeStatus(String notice_id, String notice_status) {
        SQLiteDatabase db = this.getWritableDatabase();
        String status = "";
        // Toggles the status: a current value of 0 becomes "1", and any other number, such as 1 or
        // 2, becomes "0"; text that isn't an integer makes parseInt throw NumberFormatException
        // before anything is written.
        if (Integer.parseInt(notice_status) == 0) {
            status = "1";
        } else {
            status = "0";
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("NOTICE_STATUS", status);
        // Every row with this NOTICE_ID is updated; an unknown id changes nothing.
        db.update("notice", contentValues, "NOTICE_ID=?", new String[]{notice_id});
    }

    public Cursor getRates() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Leaves out the min and max limits, which only the getRateDetails queries return, as well
        // as the CID and OID columns.
        Cursor cs = db.rawQuery("SELECT SERVICE_ID, TYPE, PREFIX, RATE, COMMISSION, CHARGE, STATUS, NAME,OP_NAME,TYPE_NAME FROM rates", null);

        return cs;
    }

    public Cursor getServices() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cs = db.rawQuery("SELECT TITLE, TYPE, STATUS, CID, CATID, OPT_TYPE FROM services", null);

        return cs;
    }

    public Cursor getServiceSetting(String opNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Reads NSET for every service with this TYPE; with duplicate TYPE rows the Cursor holds
        // one row for each.
        Cursor cs = db.rawQuery("SELECT NSET FROM services WHERE TYPE=?", new String[]{String.valueOf(opNo)});

        return cs;
    }

    public Cursor getRatePrefixes(String serviceID, String opNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows whose TYPE is -1 apply to every opNo, so their prefixes are returned along with
        // those for opNo itself; the text '-1' is compared as the number -1 against the INTEGER
        // column.
        Cursor cs = db.rawQuery("SELECT PREFIX FROM rates WHERE SERVICE_ID=? AND (TYPE=? OR TYPE='-1')",
                new String[]{String.valueOf(serviceID), String.valueOf(opNo)});

        return cs;
    }


    public Cursor getRateDetails(String serviceID, String opNo, String prefix) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A prefix may appear both in a row for opNo and in a TYPE -1 row; this query returns
        // both, in no set order.
        Cursor cs = db.rawQuery("SELECT RATE, COMMISSION, CHARGE, STATUS,MINCOMMISSION,MAXCOMMISSION,MINCHARGE,MAXCHARGE" +
                " FROM rates WHERE SERVICE_ID=? AND " +
                "(TYPE=? OR TYPE='-1') AND PREFIX=?",
                new String[]{String.valueOf(serviceID), String.valueOf(opNo), String.valueOf(prefix)});

        return cs;
    }

    public Cursor getRateDetailsByCid(String serviceID, String opNo, String prefix, String cid, String oid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // CID must match exactly. The sort puts specific ids ahead of the -1 rows: with rows for
        // OID 7 and OID -1, the 7 row comes first, and among equal OIDs a row for opNo comes
        // before a TYPE -1 row, so the first row is the most specific match.
        Cursor cs = db.rawQuery("SELECT RATE, COMMISSION, CHARGE, STATUS,MINCOMMISSION,MAXCOMMISSION,MINCHARGE,MAXCHARGE" +
                " FROM rates WHERE SERVICE_ID=? AND " +
                "(TYPE=? OR TYPE='-1') AND PREFIX=? AND CID=? AND (OID=? OR OID='-1') ORDER BY OID DESC,TYPE DESC",
                new String[]{String.valueOf(serviceID), String.valueOf(opNo), String.valueOf(prefix), String.valueOf(cid), String.valueOf(oid)});

        return cs;
    }

    public Cursor getServicesByCategory(String categoryId, String otherCategoryId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns services in either category; passing one id twice limits the result to that
        // category.
        Cursor cs = db.rawQuery("SELECT TITLE, TYPE FROM services WHERE CATID=? OR CATID=?",
                new String[]{String.valueOf(categoryId), String.valueOf(otherCategoryId)});

        return cs;
    }

    public Cursor getServiceTitles(String serviceId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cs = db.rawQuery("SELECT TITLE FROM services WHERE TYPE=?", new String[]{String.valueOf(serviceId)});

        return cs;
    }

    public Cursor getServiceRequirements(String serviceId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the PIN and NID flags together with ASET and CATID for each service whose TYPE
        // matches.
        Cursor cs = db.rawQuery("SELECT REQUIRED_PIN,REQUIRED_NID,REQUIRED_NIDNAME,ASET,CATID FROM services WHERE TYPE=?",
                new String[]{String.valueOf(serviceId)});

        return cs;
    }

    public void deleteNumber(String contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row holding exactly this number, duplicates included.
        db.execSQL("DELETE FROM numbers WHERE NUMBER=?", new Object[]{String.valueOf(contact)});
        db.close();
    }

    public void clearServices() {
        SQLiteDatabase db = this.getWritableDatabase();
        // DELETE keeps the table; with AUTOINCREMENT, new IDs continue above the highest ever used
        // instead of restarting at 1.
        db.execSQL("DELETE FROM services");
        db.close();
    }

    public void clearModes() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM modes");
        db.close();
    }

    public void clearRates() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM rates");
        db.close();
    }

    public void clearNumbers() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM numbers");
        db.close();
    }

}
