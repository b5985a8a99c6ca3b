/*
 * Stores a set of settings as key/value pairs in the private "lefu" SharedPreferences file and
 * reads them back with fixed defaults. Each setter opens the file, writes one key and commits.
 * Each getter reopens the file and returns the stored value, or its default when the key is
 * absent. The unit is written as a string but read as an int, and the age is kept as a date string
 * from which a year difference is computed.
 */
package quarero.redo.ble8.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingUtil {

    /**
     * Used for every read and write; the preferences file is looked up again on each call rather
     * than cached.
     */
    private Context context;

    public SettingUtil(Context context) {
        this.context = context;
    }

    public void setNumber(int number) {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("number",number);
        // commit() writes synchronously before returning, and its boolean success result is
        // ignored here and in every other setter.
        editor.commit();
    }

    public int getNumber() {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        // Returns 1 when no number has been saved.
        return sp.getInt("number",1);
    }

    public void setSex(int sex) {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("sex",sex);
        editor.commit();
    }

    public int getSex() {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        return sp.getInt("sex",0);
    }

    public void setUnit(String unit) {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("unit",unit);
        editor.commit();
    }

    public int getUnit() {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        try {
            // An unset key returns 1 here, but a key holding a string makes getInt throw
            // ClassCastException and sends the read to the fallback below.
            return sp.getInt("unit",1);
        } catch (ClassCastException e) {
            // setUnit stores the unit as a string
            try {
                // A stored "2" yields 2, while a non-numeric string falls through to 1.
                return Integer.parseInt(sp.getString("unit","1"));
            } catch (NumberFormatException ex) {
                return 1;
            }
        }
    }

    /**
     * Expected in the yyyy-MM-dd form that getAge parses; nothing here checks the format.
     */
    public void setAge(String date) {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("age",date);
        editor.commit();
    }

    public int getAge() {
        String ageString = getAgeString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        int age = 0;
        try {
            date = sdf.parse(ageString);
            Date nowDate = new Date();
            // Subtracts calendar years only and ignores month and day, so a birthday still to come
            // this year is already counted.
            age = (nowDate.getYear() - date.getYear());
        } catch (ParseException e) {
            // When the stored string cannot be parsed, the age stays 0.
            e.printStackTrace();
        }
        return age;
    }

    public String getAgeString() {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        // An unset key gives this default, so getAge still has a parseable value.
        return sp.getString("age","1990-01-01");
    }

    public void setHeight(int height) {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("height",height);
        editor.commit();
    }

    public int getHeight() {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        // Defaults to 175 when no height has been saved.
        return sp.getInt("height",175);
    }

    public void setLevel(int level) {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("level",level);
        editor.commit();
    }

    public int getLevel() {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        return sp.getInt("level", 0);
    }

    public void setType(int type) {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("type",type);
        editor.commit();
    }

    public int getType() {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        return sp.getInt("type", 1);
    }

    public void setAuto(boolean auto) {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("auto",auto);
        editor.commit();
    }

    public boolean getAuto() {
        SharedPreferences sp = context.getSharedPreferences("lefu",Context.MODE_PRIVATE);
        // Returns false until a value has been stored with setAuto.
        return sp.getBoolean("auto", false);
    }
}
