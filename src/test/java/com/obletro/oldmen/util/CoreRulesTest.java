/*
 * Checks the utilities the app rests on. One test saves, updates and queries rows through the
 * application's FinalDb using a raw where clause. Another has ResultUtil parse a head/data reply
 * envelope, and a body with no head. The rest cover ID-number validation and the birthday taken
 * from one, DateUtil comparison, and the start date DateUtils2 gives for a period of months.
 */
package com.obletro.oldmen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obletro.oldmen.base.OldPeopleZoneApplication;
import com.obletro.oldmen.db.FinalDb;
import com.obletro.oldmen.model.MedicineCategoryModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The core rules the app rests on: local database, the reply envelope, ID numbers and dates. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void finalDbSavesUpdatesAndFindsByTheCallersWhereText() {
        // The database comes from the running application, so this class relies on Robolectric
        // creating OldPeopleZoneApplication; it sets no @Config of its own.
        FinalDb db = OldPeopleZoneApplication.getInstance().getFinalDb();
        UserInfo user = new UserInfo();
        user.setUserId("1001");
        user.setName("王秀英");
        user.setAge(75);
        db.save(user);
        user.setAge(76);
        db.update(user);
        // The where text is used exactly as given, so quoting the string id is the caller's job.
        // Finding one row with age 76 shows that update changed the saved row rather than adding
        // another.
        List<UserInfo> found = db.findAllByWhere(UserInfo.class, "userId = '1001'");
        assertEquals(1, found.size());
        assertEquals("王秀英", found.get(0).getName());
        assertEquals(76, found.get(0).getAge());

        MedicineCategoryModel first = new MedicineCategoryModel();
        first.setName("降压药");
        MedicineCategoryModel second = new MedicineCategoryModel();
        second.setName("降糖药");
        db.save(first);
        db.save(second);
        // save must fill in the generated id, because the id is read back after saving; the query
        // by that id returns only the second row.
        List<MedicineCategoryModel> byId = db.findAllByWhere(MedicineCategoryModel.class, "id = " + second.getId());
        assertEquals(1, byId.size());
        assertEquals("降糖药", byId.get(0).getName());
    }

    @Test
    public void resultUtilReadsTheEnvelopeAndToleratesABareBody() {
        // ret 0 in head means success, and data comes back as its raw JSON text rather than parsed
        // objects. totalPage and the dates are read from the top level.
        ResultBean ok = ResultUtil.getResult("{\"head\":{\"ret\":0,\"msg\":\"成功\"},\"data\":[{\"hbp\":120}],"
                + "\"totalPage\":2,\"begDate\":\"2026-01-01\",\"endDate\":\"2026-01-07\"}", false);
        assertTrue(ok.isSuccess());
        assertEquals("[{\"hbp\":120}]", ok.getResult());
        assertEquals(2, ok.getTotalPage());
        assertEquals("2026-01-01", ok.getBegDate());
        // A nonzero ret fails, and the message is taken from head.
        ResultBean failed = ResultUtil.getResult("{\"head\":{\"ret\":1,\"msg\":\"密码错误\"}}", false);
        assertFalse(failed.isSuccess());
        assertEquals("密码错误", failed.getMsg());
        // A body with no head throws nothing here and is simply not a success.
        ResultBean bare = ResultUtil.getResult("{\"normScopeBeg\":90,\"normScopeEnd\":140}", false);
        assertFalse(bare.isSuccess());
    }

    @Test
    public void idNumbersAndDates() throws Exception {
        // The two numbers differ only in their last character, so the check character alone
        // decides validity.
        assertTrue(ValidateUtil.validateIdCard("11010519491231002X"));
        assertFalse(ValidateUtil.validateIdCard("110105194912310021"));
        assertEquals("1949-12-31", DateUtil.getBirthdayByIdCard("11010519491231002X"));
        // compareDate parses both strings with the given pattern and returns a negative value when
        // the first is earlier, and zero when the two are equal.
        assertTrue(DateUtil.compareDate("2026-01-02 08:00", "2026-01-02 09:30", "yyyy-MM-dd HH:mm") < 0);
        assertEquals(0, DateUtil.compareDate("2026-01-02 08:00", "2026-01-02 08:00", "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void aPeriodOfMonthsStartsOnTheMondayOfItsFirstWeek() {
        // With 1, the date moves back to the Monday of its own week: from Wednesday the 16th to
        // the 14th, and from Sunday the 13th six days back to the 7th, since weeks run Monday to
        // Sunday. With 3, it first steps two months back, to Friday the 16th of October, then to
        // that week's Monday, the 12th.
        assertEquals("2026-12-14", DateUtils2.getPeriodDateOfMonth("2026-12-16", 1)); // a Wednesday
        assertEquals("2026-12-07", DateUtils2.getPeriodDateOfMonth("2026-12-13", 1)); // a Sunday
        assertEquals("2026-10-12", DateUtils2.getPeriodDateOfMonth("2026-12-16", 3)); // 10-16, a Friday
    }
}
