/*
 * Computes where up to 14 player slots sit inside a RelativeLayout for one of twelve numbered
 * formations, along with each slot's role string and the color stored for that role. All work runs
 * in the constructor, in a fixed order. Screen metrics from AppUtils give a cell size and a set of
 * row and side margins, the Ruoli table is copied into parallel arrays through the helper's
 * cursor, one LayoutParams per slot is created, and a switch calls one applyFormation method. Each
 * of those methods pins slot 0 to the top center and hangs every later row below a view id from
 * slotViewIds, so the rows form a vertical chain. Results are left in the public arrays
 * layoutParams, slotRoles and slotColors.
 */
package com.midetra;

import android.database.sqlite.SQLiteDatabase;
import android.widget.RelativeLayout;

/**
 * Keeps no reference to the database after construction. Nothing in the class clears rules, roles
 * or colors, so calling a second applyFormation method on the same instance would add its rules on
 * top of those already set; a new instance starts from fresh arrays.
 */
public class FormationLayout {

    /**
     * Indexed by slot. Each entry starts cellWidth wide and cellHeight tall, and every formation
     * method pins entry 0 to the top of the parent. Slots a formation does not place keep no
     * rules, so RelativeLayout puts them at its top-left corner.
     */
    public RelativeLayout.LayoutParams layoutParams[];
    /**
     * slotRoles starts at "-" for each slot and keeps it wherever a formation assigns no role, as
     * for slots 11 to 13 in applyFormation352. slotColors has no initial value, so for a
     * myFormation outside 1 to 12 every entry stays null. Each formation method fills all 14
     * colors, using the "PRP" color for slots it gives no role.
     */
    public String slotRoles[], slotColors[];
    /**
     * Apart from the branch tests, usableWidth (the longer side) feeds only vertical values:
     * cellHeight, slot 0's topMargin and both row margins. usableHeight (the shorter side) feeds
     * only horizontal ones: cellWidth and the four side margins. cellWidth and cellHeight are the
     * pixel size handed to every slot's LayoutParams.
     */
    public int usableWidth, usableHeight, cellWidth, cellHeight;
    /**
     * In every size branch rowMarginWide is at least rowMarginTight. The four side margins have no
     * fixed order across branches: in the isFullHdPhone branch sideMarginMid is smaller than
     * sideMarginNarrow.
     */
    private int sideMarginTight, sideMarginNarrow, sideMarginMid, sideMarginWide,
            rowMarginTight, rowMarginWide;
    /**
     * slotViewIds is the caller's array itself, not a copy. The BELOW and RIGHT_OF rules name its
     * entries, at indices up to 9, so rows only chain as laid out here when slotViewIds[i] is the
     * id of the view that uses layoutParams[i]. roleIds runs parallel to roleNames.
     */
    private int[] slotViewIds, roleIds;
    /**
     * Filled in ascending id order, so roleNames[k], roleColors[k] and roleIds[k] all describe the
     * same table row.
     */
    private String[] roleNames, roleColors;
    /**
     * Number of rows the role query returned. It bounds both lookup loops and is 0 when the table
     * is empty.
     */
    private int roleCount;

    /**
     * myFormation selects the layout by number, with the same numbering as getFormationName. The
     * steps must keep their order. The cell size has to exist before the LayoutParams are created
     * with it. Both the role arrays and the LayoutParams have to exist before the formation method
     * runs, because that method writes into the params and looks up colors. myDB is used only to
     * run the role query.
     */
    public FormationLayout(GameDatabaseHelper databaseHelper, SQLiteDatabase myDB, int myFormation, int[] myViewIds) {

        // Fourteen is also the bound of both slot loops below. Every formation method writes
        // indices 0 to 13 of slotColors.
        layoutParams = new RelativeLayout.LayoutParams[14];
        slotViewIds = myViewIds;
        slotColors = new String[14];
        slotRoles = new String[14];
        for (int i = 0; i < 14; i++) {
            slotRoles[i] = "-";
        }

        // The longer side, less 130, is the usable width; the shorter one the usable height
        if (AppUtils.screenWidthPx > AppUtils.screenHeightPx) {
            // For example, screenWidthPx 1280 and screenHeightPx 720 give usableWidth 1150 and
            // usableHeight 720. When the two values are equal, the else branch takes 130 from
            // screenHeightPx.
            usableWidth = AppUtils.screenWidthPx - 130;
            usableHeight = AppUtils.screenHeightPx;
        }
        else {
            // Swapping the sides makes the result independent of orientation. A 720 by 1280
            // portrait screen gives the same usableWidth 1150 and usableHeight 720 as the 1280 by
            // 720 landscape one.
            usableWidth = AppUtils.screenHeightPx - 130;
            usableHeight = AppUtils.screenWidthPx;
        }

        // This holds the larger of screenLongSideDp and screenShortSideDp. It is read only by the
        // fourth size branch.
        int longSideDp = AppUtils.screenLongSideDp;
        if (AppUtils.screenShortSideDp > longSideDp) {
            longSideDp = AppUtils.screenShortSideDp;
        }

        // Set the size of the players icons
        if (AppUtils.isFullHdPhone) {
            // Tested first, so when isFullHdPhone is set none of the other tests matter. This
            // branch gives the largest cells relative to the screen. For a 1920 by 1080 screen
            // (usableWidth 1790, usableHeight 1080) it yields cellHeight 149, cellWidth 216,
            // rowMarginWide 1193 and rowMarginTight 895. The side margins are 720, 432, 469 and
            // 360 for wide, mid, narrow and tight. The casts truncate, so 1080 / 2.3 = 469.56
            // becomes 469.
            cellHeight = usableWidth / 12;
            cellWidth = usableHeight / 5;
            rowMarginWide = (int) (usableWidth / 1.5);
            rowMarginTight = (int) (usableWidth / 2);
            sideMarginWide = (int) (usableHeight / 1.5);
            sideMarginMid = (int) (usableHeight / 2.5);
            sideMarginNarrow = (int) (usableHeight / 2.3);
            sideMarginTight = (int) (usableHeight / 3);
        }
        else if (AppUtils.aspectRatio < 1.5) {
            // Reached only when isFullHdPhone is false; any aspectRatio below 1.5 then lands here
            // whatever the scale. Its divisors are the largest, so the cells are small.
            // usableWidth 1150 and usableHeight 720 yield cellHeight 23, cellWidth 31,
            // rowMarginWide 176 and rowMarginTight 135. The side margins are 160, 120, 92 and 68
            // for wide, mid, narrow and tight.
            cellHeight = usableWidth / 49;
            cellWidth = usableHeight / 23;
            rowMarginWide = (int) (usableWidth / 6.5);
            rowMarginTight = (int) (usableWidth / 8.5);
            sideMarginWide = (int) (usableHeight / 4.5);
            sideMarginMid = (int) (usableHeight / 6);
            sideMarginNarrow = (int) (usableHeight / 7.8);
            sideMarginTight = (int) (usableHeight / 10.5);
        }
        else if (AppUtils.scale == 2 && usableWidth > 550) {
            // Needs scale exactly equal to 2 and usableWidth strictly above 550; a usableWidth of
            // exactly 550 falls through. The side margins here use integer division, so
            // usableHeight 720 gives 360, 240, 180 and 144 for wide, mid, narrow and tight, and
            // cellWidth 120. usableWidth 1150 gives cellHeight 60, rowMarginWide 511 and
            // rowMarginTight 353.
            cellHeight = usableWidth / 19;
            cellWidth = usableHeight / 6;
            rowMarginWide = (int) (usableWidth / 2.25);
            rowMarginTight = (int) (usableWidth / 3.25);
            sideMarginWide = usableHeight / 2;
            sideMarginMid = usableHeight / 3;
            sideMarginNarrow = usableHeight / 4;
            sideMarginTight = usableHeight / 5;
        }
        else if (AppUtils.scale >= 1.5 && usableWidth >= 440 && longSideDp > 1000) {
            // All three conditions must hold. A scale of 2 with usableWidth at most 550 skips the
            // branch above, yet can still land here when usableWidth is at least 440 and
            // longSideDp exceeds 1000. With usableWidth 1150 and usableHeight 720 the cell is 120
            // wide and 76 tall, rowMarginWide is 511 and rowMarginTight 418. The side margins are
            // 360, 240, 194 and 150.
            cellHeight = usableWidth / 15;
            cellWidth = usableHeight / 6;
            rowMarginWide = (int) (usableWidth / 2.25);
            rowMarginTight = (int) (usableWidth / 2.75);
            sideMarginWide = usableHeight / 2;
            sideMarginMid = usableHeight / 3;
            sideMarginNarrow = (int) (usableHeight / 3.7);
            sideMarginTight = (int) (usableHeight / 4.8);
        }

        // Check for large screens
        else if (AppUtils.scale < 1.5 && usableWidth >= 900) {
            // Shares its cell size, rowMarginWide, sideMarginWide and sideMarginMid with the
            // fallback below. It differs only in a smaller rowMarginTight (usableWidth / 5 instead
            // of / 3.75) and smaller narrow and tight side margins. For usableWidth 1150 that
            // makes rowMarginTight 230 against 306 in the fallback. For usableHeight 720 the
            // narrow and tight margins become 124 and 82.
            cellHeight = usableWidth / 20;
            cellWidth = usableHeight / 7;
            rowMarginWide = (int) (usableWidth / 3.25);
            rowMarginTight = (int) (usableWidth / 5);
            sideMarginWide = usableHeight / 3;
            sideMarginMid = usableHeight / 4;
            sideMarginNarrow = (int) (usableHeight / 5.8);
            sideMarginTight = (int) (usableHeight / 8.7);
        } else {
            // Catches every case the tests above miss, given isFullHdPhone false and aspectRatio
            // at least 1.5. Examples are a scale below 1.5 with usableWidth under 900, or a scale
            // of at least 1.5 other than 2 with longSideDp of 1000 or less. For usableWidth 1150
            // and usableHeight 720 it gives cellHeight 57, cellWidth 102, rowMarginWide 353 and
            // rowMarginTight 306. The side margins are 240, 180, 130 and 110 for wide, mid, narrow
            // and tight. The formation examples below use these fallback numbers.
            cellHeight = usableWidth / 20;
            cellWidth = usableHeight / 7;
            rowMarginWide = (int) (usableWidth / 3.25);
            rowMarginTight = (int) (usableWidth / 3.75);
            sideMarginWide = usableHeight / 3;
            sideMarginMid = usableHeight / 4;
            sideMarginNarrow = (int) (usableHeight / 5.5);
            sideMarginTight = (int) (usableHeight / 6.5);
        }

        // Load all roles with their colors and ids
        String mySQL = "Select ruolo, colore, id from Ruoli order by id";
        // The rows are read back through databaseHelper.cursor. Ordering by id decides which row
        // wins when two roles share a name, because both lookups return the first match.
        databaseHelper.runRawQuery(myDB, mySQL);
        // With an empty table roleCount is 0, all three arrays have length 0 and the loop does not
        // run. Every later color lookup then returns "FFFFFF", and every getRoleId call returns
        // -1.
        roleCount = databaseHelper.cursor.getCount();
        databaseHelper.cursor.moveToFirst();
        roleColors = new String[roleCount];
        roleNames = new String[roleCount];
        roleIds = new int[roleCount];
        for (int k = 0; k < roleCount; k++) {
            // moveToFirst already placed the cursor on the first row, so the cursor advances only
            // from the second pass on. Advancing on every pass would skip the first role and step
            // past the last one.
            if (k > 0) {
                databaseHelper.cursor.moveToNext();
            }
            // Column indexes follow the select list: 0 is ruolo, 1 is colore and 2 is id.
            roleNames[k] = databaseHelper.cursor.getString(0);
            roleColors[k] = databaseHelper.cursor.getString(1);
            roleIds[k] = databaseHelper.cursor.getInt(2);
        }
        // Closed only after every row has been copied, since all later lookups use the arrays
        // rather than the cursor.
        databaseHelper.closeCursor();

        // Initialize params
        for (int k = 0; k < 14; k++) {
            // Created only now because the size branches above set cellWidth and cellHeight. Each
            // slot gets its own object, so rules and margins added to one slot never affect
            // another.
            layoutParams[k] = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        }

        // Numbering matches getFormationName. Formations with four rows below slot 0 (cases 2, 4,
        // 6, 8 and 11) space their rows with rowMarginTight; those with three rows use
        // rowMarginWide. Any other value calls nothing: the LayoutParams keep no rules, slotRoles
        // stays "-" and slotColors stays null.
        switch (myFormation) {
            case 1:
                applyFormation352();
                break;
            case 2:
                applyFormation3412();
                break;
            case 3:
                applyFormation343();
                break;
            case 4:
                applyFormation3421();
                break;
            case 5:
                applyFormation433();
                break;
            case 6:
                applyFormation4231();
                break;
            case 7:
                applyFormation442();
                break;
            case 8:
                applyFormation4312();
                break;
            case 9:
                applyFormation532();
                break;
            case 10:
                applyFormation541();
                break;
            case 11:
                applyFormation4321();
                break;
            case 12:
                applyFormation451();
                break;
        }

    }

    /**
     * Returns the label for the same numbers the constructor's switch accepts. Any other value,
     * including 0 and negatives, gives "ERR".
     */
    String getFormationName(int formationNumber) {

        switch (formationNumber) {
            case 1:
                return "3-5-2";
            case 2:
                return "3-4-1-2";
            case 3:
                return "3-4-3";
            case 4:
                return "3-4-2-1";
            case 5:
                return "4-3-3";
            case 6:
                return "4-2-3-1";
            case 7:
                return "4-4-2";
            case 8:
                return "4-3-1-2";
            case 9:
                return "5-3-2";
            case 10:
                return "5-4-1";
            case 11:
                return "4-3-2-1";
            case 12:
                return "4-5-1";
        }
        return "ERR";

    }

    /**
     * Scans linearly and compares upper-cased strings, so "dc" matches "DC". With duplicate names
     * the first in ascending id order wins. A name not in the table, or any name when roleCount is
     * 0, yields "FFFFFF". The argument must not be null, because toUpperCase is called on it.
     * Results are only meaningful after the role arrays are loaded, which the constructor does
     * before any formation method runs.
     */
    String getColorForRole(String mySelectedRole) {

        for (int i = 0; i < roleCount; i++) {
            if (mySelectedRole.toUpperCase().equals(roleNames[i].toUpperCase())) {
                return roleColors[i];
            }
        }

        return "FFFFFF";
    }

    /**
     * Uses the same case-insensitive, first-match scan as getColorForRole. It returns the matching
     * row's id column, or -1 when no name matches. A null argument fails for the same reason as in
     * getColorForRole.
     */
    public int getRoleId(String myRole) {

        for (int i = 0; i < roleCount; i++) {
            if (myRole.toUpperCase().equals(roleNames[i].toUpperCase())) {
                return roleIds[i];
            }
        }

        return -1;

    }

    /**
     * Builds three rows below the top slot, all spaced by rowMarginWide. Three "DC" slots sit in a
     * line below slot 0. Five slots ("EST", "MED", "MED", "MED", "EST") sit below slot 1. The
     * "PRP" and "SEP" pair sits below slot 4. Slots 11 to 13 get the "PRP" color but keep role "-"
     * and no rules.
     */
    void applyFormation352() {

        // Every formation method places this top slot the same way: pinned to the top center and
        // pushed down by usableWidth / 25, which is 46 for usableWidth 1150.
        layoutParams[0].addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams[0].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[0].topMargin = usableWidth / 25;
        slotRoles[0] = "POR";
        slotColors[0] = getColorForRole("POR");

        layoutParams[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // BELOW takes a view id, not a LayoutParams index, so this row goes under whichever view
        // carries slotViewIds[0]. If that view uses layoutParams[0], then with the fallback
        // numbers the row's top edge lands at 46 + 57 + 353 = 456 pixels.
        layoutParams[1].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[1].topMargin = rowMarginWide;
        layoutParams[1].leftMargin = sideMarginMid;
        slotRoles[1] = "DC";
        slotColors[1] = getColorForRole("DC");

        // The middle slot of the row is centered, so it takes no side margin. Slots 1 and 3 mirror
        // each other with sideMarginMid from the left and right edges.
        layoutParams[2].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[2].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[2].topMargin = rowMarginWide;
        slotRoles[2] = "DC";
        slotColors[2] = getColorForRole("DC");

        layoutParams[3].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[3].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[3].topMargin = rowMarginWide;
        layoutParams[3].rightMargin = sideMarginMid;
        slotRoles[3] = "DC";
        slotColors[3] = getColorForRole("DC");

        layoutParams[4].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[4].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[4].topMargin = rowMarginWide;
        layoutParams[4].leftMargin = sideMarginTight;
        slotRoles[4] = "EST";
        slotColors[4] = getColorForRole("EST");

        // RIGHT_OF puts this slot's left edge at slot 4's right edge plus its own leftMargin. With
        // the fallback numbers slot 4 starts 110 pixels from the left and is 102 wide, so slot 5
        // starts at 110 + 102 + 110 = 322.
        layoutParams[5].addRule(RelativeLayout.RIGHT_OF, slotViewIds[4]);
        layoutParams[5].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[5].topMargin = rowMarginWide;
        layoutParams[5].leftMargin = sideMarginTight;
        slotRoles[5] = "MED";
        slotColors[5] = getColorForRole("MED");

        layoutParams[6].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[6].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[6].topMargin = rowMarginWide;
        slotRoles[6] = "MED";
        slotColors[6] = getColorForRole("MED");

        // Anchored to the centered slot 6, so this slot's position depends on the parent's width.
        // Slot 5's position depends only on margins and cellWidth.
        layoutParams[7].addRule(RelativeLayout.RIGHT_OF, slotViewIds[6]);
        layoutParams[7].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[7].topMargin = rowMarginWide;
        layoutParams[7].leftMargin = sideMarginTight;
        slotRoles[7] = "MED";
        slotColors[7] = getColorForRole("MED");

        layoutParams[8].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[8].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[8].topMargin = rowMarginWide;
        layoutParams[8].rightMargin = sideMarginTight;
        slotRoles[8] = "EST";
        slotColors[8] = getColorForRole("EST");

        layoutParams[9].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The last row hangs from slot 4. Every slot below slot 1 shares the same BELOW anchor and
        // topMargin, so any of them would give the same height.
        layoutParams[9].addRule(RelativeLayout.BELOW, slotViewIds[4]);
        layoutParams[9].topMargin = rowMarginWide;
        layoutParams[9].leftMargin = sideMarginWide;
        slotRoles[9] = "PRP";
        slotColors[9] = getColorForRole("PRP");

        layoutParams[10].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[10].addRule(RelativeLayout.BELOW, slotViewIds[4]);
        layoutParams[10].topMargin = rowMarginWide;
        layoutParams[10].rightMargin = sideMarginWide;
        slotRoles[10] = "SEP";
        slotColors[10] = getColorForRole("SEP");

        slotColors[11] = getColorForRole("PRP");
        slotColors[12] = getColorForRole("PRP");
        slotColors[13] = getColorForRole("PRP");

    }

    /**
     * Builds four rows below the top slot, all spaced by rowMarginTight. Three "DC" slots sit
     * below slot 0. Below slot 1 is a row of "TER", "MED", "MED", "EST", plus the extra "TER" slot
     * 11. A centered "TRQ" slot sits below slot 4. The "PRP" and "SEP" pair sits below slot 8.
     * Slots 12 and 13 get the "PRP" color only.
     */
    void applyFormation3412() {

        layoutParams[0].addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams[0].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[0].topMargin = usableWidth / 25;
        slotRoles[0] = "POR";
        slotColors[0] = getColorForRole("POR");

        layoutParams[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[1].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[1].topMargin = rowMarginTight;
        layoutParams[1].leftMargin = sideMarginMid;
        slotRoles[1] = "DC";
        slotColors[1] = getColorForRole("DC");

        layoutParams[2].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[2].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[2].topMargin = rowMarginTight;
        slotRoles[2] = "DC";
        slotColors[2] = getColorForRole("DC");

        layoutParams[3].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[3].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[3].topMargin = rowMarginTight;
        layoutParams[3].rightMargin = sideMarginMid;
        slotRoles[3] = "DC";
        slotColors[3] = getColorForRole("DC");

        layoutParams[4].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[4].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[4].topMargin = rowMarginTight;
        layoutParams[4].leftMargin = sideMarginNarrow;
        slotRoles[4] = "TER";
        slotColors[4] = getColorForRole("TER");

        // Slots 4, 5 and 6 form a left-to-right chain. Each RIGHT_OF anchor is the previous slot,
        // and each gap is sideMarginNarrow.
        layoutParams[5].addRule(RelativeLayout.RIGHT_OF, slotViewIds[4]);
        layoutParams[5].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[5].topMargin = rowMarginTight;
        layoutParams[5].leftMargin = sideMarginNarrow;
        slotRoles[5] = "MED";
        slotColors[5] = getColorForRole("MED");

        layoutParams[6].addRule(RelativeLayout.RIGHT_OF, slotViewIds[5]);
        layoutParams[6].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[6].topMargin = rowMarginTight;
        layoutParams[6].leftMargin = sideMarginNarrow;
        slotRoles[6] = "MED";
        slotColors[6] = getColorForRole("MED");

        layoutParams[7].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[7].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[7].topMargin = rowMarginTight;
        layoutParams[7].rightMargin = sideMarginNarrow;
        slotRoles[7] = "EST";
        slotColors[7] = getColorForRole("EST");

        layoutParams[8].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[8].addRule(RelativeLayout.BELOW, slotViewIds[4]);
        layoutParams[8].topMargin = rowMarginTight;
        slotRoles[8] = "TRQ";
        slotColors[8] = getColorForRole("TRQ");

        layoutParams[9].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // This pair hangs from slot 8 rather than slot 4, so it sits one row further down, below
        // the centered "TRQ" slot.
        layoutParams[9].addRule(RelativeLayout.BELOW, slotViewIds[8]);
        layoutParams[9].topMargin = rowMarginTight;
        layoutParams[9].leftMargin = sideMarginWide;
        slotRoles[9] = "PRP";
        slotColors[9] = getColorForRole("PRP");

        layoutParams[10].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[10].addRule(RelativeLayout.BELOW, slotViewIds[8]);
        layoutParams[10].topMargin = rowMarginTight;
        layoutParams[10].rightMargin = sideMarginWide;
        slotRoles[10] = "SEP";
        slotColors[10] = getColorForRole("SEP");

        layoutParams[11].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[11].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[11].topMargin = rowMarginTight;
        // Takes the size of sideMarginNarrow - cellWidth, so the margin is never negative. When
        // sideMarginNarrow is at least cellWidth, slot 11 ends up flush against the right side of
        // slot 7. With the fallback numbers, slot 7's right edge is 130 pixels from the parent's
        // right edge, and slot 11 spans from 28 to 130.
        if((sideMarginNarrow - cellWidth) < 0) {
            layoutParams[11].rightMargin = ((sideMarginNarrow - cellWidth) * -1);
        } else {
            layoutParams[11].rightMargin = (sideMarginNarrow - cellWidth);
        }
        slotRoles[11] = "TER";
        slotColors[11] = getColorForRole("TER");

        slotColors[12] = getColorForRole("PRP");
        slotColors[13] = getColorForRole("PRP");

    }

    /**
     * Builds three rows below the top slot, all spaced by rowMarginWide. This is the one formation
     * that gives a role to all 14 slots. Three "DC" slots sit below slot 0. Below slot 1 are
     * "TER", "MED", "MED", "EST", with the extra "TER" slot 11 beside slot 7. Below slot 4 is a
     * row of five: with the fallback numbers, slots 12, 8, 9, 10 and 13 from left to right.
     */
    void applyFormation343() {

        layoutParams[0].addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams[0].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[0].topMargin = usableWidth / 25;
        slotRoles[0] = "POR";
        slotColors[0] = getColorForRole("POR");

        layoutParams[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[1].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[1].topMargin = rowMarginWide;
        layoutParams[1].leftMargin = sideMarginMid;
        slotRoles[1] = "DC";
        slotColors[1] = getColorForRole("DC");

        layoutParams[2].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[2].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[2].topMargin = rowMarginWide;
        slotRoles[2] = "DC";
        slotColors[2] = getColorForRole("DC");

        layoutParams[3].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[3].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[3].topMargin = rowMarginWide;
        layoutParams[3].rightMargin = sideMarginMid;
        slotRoles[3] = "DC";
        slotColors[3] = getColorForRole("DC");

        layoutParams[4].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[4].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[4].topMargin = rowMarginWide;
        layoutParams[4].leftMargin = sideMarginNarrow;
        slotRoles[4] = "TER";
        slotColors[4] = getColorForRole("TER");

        layoutParams[5].addRule(RelativeLayout.RIGHT_OF, slotViewIds[4]);
        layoutParams[5].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[5].topMargin = rowMarginWide;
        layoutParams[5].leftMargin = sideMarginNarrow;
        slotRoles[5] = "MED";
        slotColors[5] = getColorForRole("MED");

        layoutParams[6].addRule(RelativeLayout.RIGHT_OF, slotViewIds[5]);
        layoutParams[6].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[6].topMargin = rowMarginWide;
        layoutParams[6].leftMargin = sideMarginNarrow;
        slotRoles[6] = "MED";
        slotColors[6] = getColorForRole("MED");

        layoutParams[7].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[7].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[7].topMargin = rowMarginWide;
        layoutParams[7].rightMargin = sideMarginNarrow;
        slotRoles[7] = "EST";
        slotColors[7] = getColorForRole("EST");

        layoutParams[8].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[8].addRule(RelativeLayout.BELOW, slotViewIds[4]);
        layoutParams[8].leftMargin = sideMarginMid;
        layoutParams[8].topMargin = rowMarginWide;
        slotRoles[8] = "SEP";
        slotColors[8] = getColorForRole("SEP");

        layoutParams[9].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[9].addRule(RelativeLayout.BELOW, slotViewIds[4]);
        layoutParams[9].topMargin = rowMarginWide;
        slotRoles[9] = "PRP";
        slotColors[9] = getColorForRole("PRP");

        layoutParams[10].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[10].addRule(RelativeLayout.BELOW, slotViewIds[4]);
        layoutParams[10].topMargin = rowMarginWide;
        layoutParams[10].rightMargin = sideMarginMid;
        slotRoles[10] = "SEP";
        slotColors[10] = getColorForRole("SEP");

        // As in applyFormation3412, slot 11 ends up flush against the right side of slot 7
        // whenever sideMarginNarrow is at least cellWidth.
        layoutParams[11].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[11].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[11].topMargin = rowMarginWide;
        if((sideMarginNarrow - cellWidth) < 0) {
            layoutParams[11].rightMargin = ((sideMarginNarrow - cellWidth) * -1);
        } else {
            layoutParams[11].rightMargin = (sideMarginNarrow - cellWidth);
        }
        slotRoles[11] = "TER";
        slotColors[11] = getColorForRole("TER");

        layoutParams[12].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[12].addRule(RelativeLayout.BELOW, slotViewIds[4]);
        layoutParams[12].topMargin = rowMarginWide;
        // Mirrors the slot 11 placement on the left edge. Slot 8 starts sideMarginMid from the
        // left, so a left margin the size of sideMarginMid - cellWidth puts slot 12 just left of
        // it. With the fallback numbers slot 8 spans 180 to 282 and slot 12 spans 78 to 180.
        if((sideMarginMid - cellWidth) < 0) {
            layoutParams[12].leftMargin = ((sideMarginMid - cellWidth) * -1);
        } else {
            layoutParams[12].leftMargin = (sideMarginMid - cellWidth);
        }
        slotRoles[12] = "EST";
        slotColors[12] = getColorForRole("EST");

        layoutParams[13].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[13].addRule(RelativeLayout.BELOW, slotViewIds[4]);
        layoutParams[13].topMargin = rowMarginWide;
        // Uses the same offset from the right edge. This places slot 13 flush against the right
        // side of slot 10, which sits sideMarginMid from that edge.
        if((sideMarginMid - cellWidth) < 0) {
            layoutParams[13].rightMargin = ((sideMarginMid - cellWidth) * -1);
        } else {
            layoutParams[13].rightMargin = (sideMarginMid - cellWidth);
        }
        slotRoles[13] = "EST";
        slotColors[13] = getColorForRole("EST");

    }

    /**
     * Builds four rows below the top slot, all spaced by rowMarginTight. Three "DC" slots sit
     * below slot 0. Below slot 1 are "TER", "MED", "MED", "EST", plus the extra "TER" slot 11. Two
     * "TRQ" slots sit below slot 4, each sideMarginWide from its edge. One centered "PRP" slot
     * sits below slot 8. Slots 12 and 13 get the "PRP" color only.
     */
    void applyFormation3421() {

        layoutParams[0].addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams[0].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[0].topMargin = usableWidth / 25;
        slotRoles[0] = "POR";
        slotColors[0] = getColorForRole("POR");

        layoutParams[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[1].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[1].topMargin = rowMarginTight;
        layoutParams[1].leftMargin = sideMarginMid;
        slotRoles[1] = "DC";
        slotColors[1] = getColorForRole("DC");

        layoutParams[2].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[2].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[2].topMargin = rowMarginTight;
        slotRoles[2] = "DC";
        slotColors[2] = getColorForRole("DC");

        layoutParams[3].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[3].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[3].topMargin = rowMarginTight;
        layoutParams[3].rightMargin = sideMarginMid;
        slotRoles[3] = "DC";
        slotColors[3] = getColorForRole("DC");

        layoutParams[4].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[4].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[4].topMargin = rowMarginTight;
        layoutParams[4].leftMargin = sideMarginNarrow;
        slotRoles[4] = "TER";
        slotColors[4] = getColorForRole("TER");

        layoutParams[5].addRule(RelativeLayout.RIGHT_OF, slotViewIds[4]);
        layoutParams[5].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[5].topMargin = rowMarginTight;
        layoutParams[5].leftMargin = sideMarginNarrow;
        slotRoles[5] = "MED";
        slotColors[5] = getColorForRole("MED");

        layoutParams[6].addRule(RelativeLayout.RIGHT_OF, slotViewIds[5]);
        layoutParams[6].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[6].topMargin = rowMarginTight;
        layoutParams[6].leftMargin = sideMarginNarrow;
        slotRoles[6] = "MED";
        slotColors[6] = getColorForRole("MED");

        layoutParams[7].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[7].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[7].topMargin = rowMarginTight;
        layoutParams[7].rightMargin = sideMarginNarrow;
        slotRoles[7] = "EST";
        slotColors[7] = getColorForRole("EST");

        layoutParams[8].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[8].addRule(RelativeLayout.BELOW, slotViewIds[4]);
        layoutParams[8].topMargin = rowMarginTight;
        layoutParams[8].leftMargin = sideMarginWide;
        slotRoles[8] = "TRQ";
        slotColors[8] = getColorForRole("TRQ");

        layoutParams[9].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[9].addRule(RelativeLayout.BELOW, slotViewIds[4]);
        layoutParams[9].topMargin = rowMarginTight;
        layoutParams[9].rightMargin = sideMarginWide;
        slotRoles[9] = "TRQ";
        slotColors[9] = getColorForRole("TRQ");

        layoutParams[10].addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Hangs from slot 8. Slot 9 shares that row, so either id gives the same height.
        layoutParams[10].addRule(RelativeLayout.BELOW, slotViewIds[8]);
        layoutParams[10].topMargin = rowMarginTight;
        slotRoles[10] = "PRP";
        slotColors[10] = getColorForRole("PRP");

        // Placed as in applyFormation3412: flush against the right side of slot 7 whenever
        // sideMarginNarrow is at least cellWidth.
        layoutParams[11].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[11].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[11].topMargin = rowMarginTight;
        if((sideMarginNarrow - cellWidth) < 0) {
            layoutParams[11].rightMargin = ((sideMarginNarrow - cellWidth) * -1);
        } else {
            layoutParams[11].rightMargin = (sideMarginNarrow - cellWidth);
        }
        slotRoles[11] = "TER";
        slotColors[11] = getColorForRole("TER");

        slotColors[12] = getColorForRole("PRP");
        slotColors[13] = getColorForRole("PRP");

    }

    /**
     * Builds three rows below the top slot, all spaced by rowMarginWide. A back row of four sits
     * below slot 0, built left to right from slot 1 through RIGHT_OF links and closed by slot 4 on
     * the right edge. Three "MED" slots sit below slot 1. Below slot 5 is a row of five: with the
     * fallback numbers, slots 11, 8, 9, 10 and 12 from left to right. Slot 13 gets the "PRP" color
     * only.
     */
    void applyFormation433() {

        layoutParams[0].addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams[0].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[0].topMargin = usableWidth / 25;
        slotRoles[0] = "POR";
        slotColors[0] = getColorForRole("POR");

        layoutParams[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[1].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[1].topMargin = rowMarginWide;
        layoutParams[1].leftMargin = sideMarginNarrow;
        slotRoles[1] = "TER";
        slotColors[1] = getColorForRole("TER");

        // Slots 2 and 3 each sit one sideMarginNarrow gap right of the previous slot, while slot 4
        // is measured from the right edge. With the fallback numbers, slots 1, 2 and 3 start 130,
        // 362 and 594 pixels from the left.
        layoutParams[2].addRule(RelativeLayout.RIGHT_OF, slotViewIds[1]);
        layoutParams[2].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[2].topMargin = rowMarginWide;
        layoutParams[2].leftMargin = sideMarginNarrow;
        slotRoles[2] = "DC";
        slotColors[2] = getColorForRole("DC");

        layoutParams[3].addRule(RelativeLayout.RIGHT_OF, slotViewIds[2]);
        layoutParams[3].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[3].topMargin = rowMarginWide;
        layoutParams[3].leftMargin = sideMarginNarrow;
        slotRoles[3] = "DC";
        slotColors[3] = getColorForRole("DC");

        layoutParams[4].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[4].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[4].topMargin = rowMarginWide;
        layoutParams[4].rightMargin = sideMarginNarrow;
        slotRoles[4] = "TER";
        slotColors[4] = getColorForRole("TER");

        layoutParams[5].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[5].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[5].topMargin = rowMarginWide;
        layoutParams[5].leftMargin = sideMarginMid;
        slotRoles[5] = "MED";
        slotColors[5] = getColorForRole("MED");

        layoutParams[6].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[6].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[6].topMargin = rowMarginWide;
        slotRoles[6] = "MED";
        slotColors[6] = getColorForRole("MED");

        layoutParams[7].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[7].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[7].topMargin = rowMarginWide;
        layoutParams[7].rightMargin = sideMarginMid;
        slotRoles[7] = "MED";
        slotColors[7] = getColorForRole("MED");

        layoutParams[8].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[8].addRule(RelativeLayout.BELOW, slotViewIds[5]);
        layoutParams[8].topMargin = rowMarginWide;
        layoutParams[8].leftMargin = sideMarginMid;
        slotRoles[8] = "SEP";
        slotColors[8] = getColorForRole("SEP");

        layoutParams[9].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[9].addRule(RelativeLayout.BELOW, slotViewIds[5]);
        layoutParams[9].topMargin = rowMarginWide;
        slotRoles[9] = "PRP";
        slotColors[9] = getColorForRole("PRP");

        layoutParams[10].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[10].addRule(RelativeLayout.BELOW, slotViewIds[5]);
        layoutParams[10].topMargin = rowMarginWide;
        layoutParams[10].rightMargin = sideMarginMid;
        slotRoles[10] = "SEP";
        slotColors[10] = getColorForRole("SEP");

        // Placed just left of slot 8, which starts sideMarginMid from the left edge. The size of
        // sideMarginMid - cellWidth is 180 - 102 = 78 with the fallback numbers.
        layoutParams[11].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[11].addRule(RelativeLayout.BELOW, slotViewIds[5]);
        layoutParams[11].topMargin = rowMarginWide;
        if((sideMarginMid - cellWidth) < 0) {
            layoutParams[11].leftMargin = ((sideMarginMid - cellWidth) * -1);
        } else {
            layoutParams[11].leftMargin = (sideMarginMid - cellWidth);
        }
        slotRoles[11] = "EST";
        slotColors[11] = getColorForRole("EST");

        // Mirrors slot 11: it sits flush against the right side of slot 10.
        layoutParams[12].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[12].addRule(RelativeLayout.BELOW, slotViewIds[5]);
        layoutParams[12].topMargin = rowMarginWide;
        if((sideMarginMid - cellWidth) < 0) {
            layoutParams[12].rightMargin = ((sideMarginMid - cellWidth) * -1);
        } else {
            layoutParams[12].rightMargin = (sideMarginMid - cellWidth);
        }
        slotRoles[12] = "EST";
        slotColors[12] = getColorForRole("EST");

        slotColors[13] = getColorForRole("PRP");

    }

    /**
     * Builds four rows below the top slot, all spaced by rowMarginTight. The back row of four is
     * chained as in applyFormation433. Two "MED" slots sit below slot 1, each sideMarginWide from
     * its edge. Below slot 6 are "EST", "TRQ" and "EST", with the "SEP" slot 11 beside slot 9. A
     * centered "PRP" slot sits below slot 9. Slots 12 and 13 get the "PRP" color only.
     */
    void applyFormation4231() {

        layoutParams[0].addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams[0].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[0].topMargin = usableWidth / 25;
        slotRoles[0] = "POR";
        slotColors[0] = getColorForRole("POR");

        layoutParams[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[1].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[1].topMargin = rowMarginTight;
        layoutParams[1].leftMargin = sideMarginNarrow;
        slotRoles[1] = "TER";
        slotColors[1] = getColorForRole("TER");

        layoutParams[2].addRule(RelativeLayout.RIGHT_OF, slotViewIds[1]);
        layoutParams[2].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[2].topMargin = rowMarginTight;
        layoutParams[2].leftMargin = sideMarginNarrow;
        slotRoles[2] = "DC";
        slotColors[2] = getColorForRole("DC");

        layoutParams[3].addRule(RelativeLayout.RIGHT_OF, slotViewIds[2]);
        layoutParams[3].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[3].topMargin = rowMarginTight;
        layoutParams[3].leftMargin = sideMarginNarrow;
        slotRoles[3] = "DC";
        slotColors[3] = getColorForRole("DC");

        layoutParams[4].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[4].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[4].topMargin = rowMarginTight;
        layoutParams[4].rightMargin = sideMarginNarrow;
        slotRoles[4] = "TER";
        slotColors[4] = getColorForRole("TER");

        layoutParams[5].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[5].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[5].topMargin = rowMarginTight;
        layoutParams[5].leftMargin = sideMarginWide;
        slotRoles[5] = "MED";
        slotColors[5] = getColorForRole("MED");

        layoutParams[6].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[6].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[6].topMargin = rowMarginTight;
        layoutParams[6].rightMargin = sideMarginWide;
        slotRoles[6] = "MED";
        slotColors[6] = getColorForRole("MED");

        layoutParams[7].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Hangs from slot 6, the right "MED" slot. Slot 5 shares that row.
        layoutParams[7].addRule(RelativeLayout.BELOW, slotViewIds[6]);
        layoutParams[7].topMargin = rowMarginTight;
        layoutParams[7].leftMargin = sideMarginMid;
        slotRoles[7] = "EST";
        slotColors[7] = getColorForRole("EST");

        layoutParams[8].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[8].addRule(RelativeLayout.BELOW, slotViewIds[6]);
        layoutParams[8].topMargin = rowMarginTight;
        layoutParams[8].leftMargin = sideMarginMid;
        slotRoles[8] = "TRQ";
        slotColors[8] = getColorForRole("TRQ");

        layoutParams[9].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[9].addRule(RelativeLayout.BELOW, slotViewIds[6]);
        layoutParams[9].topMargin = rowMarginTight;
        layoutParams[9].rightMargin = sideMarginMid;
        slotRoles[9] = "EST";
        slotColors[9] = getColorForRole("EST");

        // Hangs from slot 9. Slots 7 and 8 share that row, so the height is the same whichever of
        // them is named.
        layoutParams[10].addRule(RelativeLayout.BELOW, slotViewIds[9]);
        layoutParams[10].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[10].topMargin = rowMarginTight;
        slotRoles[10] = "PRP";
        slotColors[10] = getColorForRole("PRP");

        layoutParams[11].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[11].addRule(RelativeLayout.BELOW, slotViewIds[6]);
        layoutParams[11].topMargin = rowMarginTight;
        // Placed flush against the right side of slot 9, which sits sideMarginMid from the right
        // edge.
        if((sideMarginMid - cellWidth) < 0) {
            layoutParams[11].rightMargin = ((sideMarginMid - cellWidth) * -1);
        } else {
            layoutParams[11].rightMargin = (sideMarginMid - cellWidth);
        }
        slotRoles[11] = "SEP";
        slotColors[11] = getColorForRole("SEP");

        slotColors[12] = getColorForRole("PRP");
        slotColors[13] = getColorForRole("PRP");

    }

    /**
     * Builds three rows below the top slot, all spaced by rowMarginWide. The chained back row of
     * four sits below slot 0. A second row of four sits below slot 1, with slots 5 to 7 linked by
     * RIGHT_OF and slot 8 on the right edge, all using sideMarginNarrow. The "PRP" and "SEP" pair
     * sits below slot 8 at sideMarginWide. Slots 11 to 13 get the "PRP" color only.
     */
    void applyFormation442() {

        layoutParams[0].addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams[0].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[0].topMargin = usableWidth / 25;
        slotRoles[0] = "POR";
        slotColors[0] = getColorForRole("POR");

        layoutParams[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[1].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[1].topMargin = rowMarginWide;
        layoutParams[1].leftMargin = sideMarginNarrow;
        slotRoles[1] = "TER";
        slotColors[1] = getColorForRole("TER");

        layoutParams[2].addRule(RelativeLayout.RIGHT_OF, slotViewIds[1]);
        layoutParams[2].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[2].topMargin = rowMarginWide;
        layoutParams[2].leftMargin = sideMarginNarrow;
        slotRoles[2] = "DC";
        slotColors[2] = getColorForRole("DC");

        layoutParams[3].addRule(RelativeLayout.RIGHT_OF, slotViewIds[2]);
        layoutParams[3].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[3].topMargin = rowMarginWide;
        layoutParams[3].leftMargin = sideMarginNarrow;
        slotRoles[3] = "DC";
        slotColors[3] = getColorForRole("DC");

        layoutParams[4].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[4].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[4].topMargin = rowMarginWide;
        layoutParams[4].rightMargin = sideMarginNarrow;
        slotRoles[4] = "TER";
        slotColors[4] = getColorForRole("TER");

        layoutParams[5].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[5].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[5].topMargin = rowMarginWide;
        layoutParams[5].leftMargin = sideMarginNarrow;
        slotRoles[5] = "EST";
        slotColors[5] = getColorForRole("EST");

        // Uses the same chain as the back row. With the fallback numbers slots 5, 6 and 7 start
        // 130, 362 and 594 pixels from the left, the same columns as slots 1, 2 and 3.
        layoutParams[6].addRule(RelativeLayout.RIGHT_OF, slotViewIds[5]);
        layoutParams[6].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[6].topMargin = rowMarginWide;
        layoutParams[6].leftMargin = sideMarginNarrow;
        slotRoles[6] = "MED";
        slotColors[6] = getColorForRole("MED");

        layoutParams[7].addRule(RelativeLayout.RIGHT_OF, slotViewIds[6]);
        layoutParams[7].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[7].topMargin = rowMarginWide;
        layoutParams[7].leftMargin = sideMarginNarrow;
        slotRoles[7] = "MED";
        slotColors[7] = getColorForRole("MED");

        layoutParams[8].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[8].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[8].topMargin = rowMarginWide;
        layoutParams[8].rightMargin = sideMarginNarrow;
        slotRoles[8] = "EST";
        slotColors[8] = getColorForRole("EST");

        layoutParams[9].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[9].addRule(RelativeLayout.BELOW, slotViewIds[8]);
        layoutParams[9].topMargin = rowMarginWide;
        layoutParams[9].leftMargin = sideMarginWide;
        slotRoles[9] = "PRP";
        slotColors[9] = getColorForRole("PRP");

        layoutParams[10].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[10].addRule(RelativeLayout.BELOW, slotViewIds[8]);
        layoutParams[10].topMargin = rowMarginWide;
        layoutParams[10].rightMargin = sideMarginWide;
        slotRoles[10] = "SEP";
        slotColors[10] = getColorForRole("SEP");

        slotColors[11] = getColorForRole("PRP");
        slotColors[12] = getColorForRole("PRP");
        slotColors[13] = getColorForRole("PRP");

    }

    /**
     * Builds four rows below the top slot, all spaced by rowMarginTight. The chained back row of
     * four sits below slot 0. Below slot 1 are three "MED" slots: one sideMarginMid from each edge
     * and one centered. A centered "TRQ" slot sits below slot 7. The "PRP" and "SEP" pair sits
     * below slot 8. Slots 11 to 13 get the "PRP" color only.
     */
    void applyFormation4312() {

        layoutParams[0].addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams[0].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[0].topMargin = usableWidth / 25;
        slotRoles[0] = "POR";
        slotColors[0] = getColorForRole("POR");

        layoutParams[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[1].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[1].topMargin = rowMarginTight;
        layoutParams[1].leftMargin = sideMarginNarrow;
        slotRoles[1] = "TER";
        slotColors[1] = getColorForRole("TER");

        layoutParams[2].addRule(RelativeLayout.RIGHT_OF, slotViewIds[1]);
        layoutParams[2].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[2].topMargin = rowMarginTight;
        layoutParams[2].leftMargin = sideMarginNarrow;
        slotRoles[2] = "DC";
        slotColors[2] = getColorForRole("DC");

        layoutParams[3].addRule(RelativeLayout.RIGHT_OF, slotViewIds[2]);
        layoutParams[3].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[3].topMargin = rowMarginTight;
        layoutParams[3].leftMargin = sideMarginNarrow;
        slotRoles[3] = "DC";
        slotColors[3] = getColorForRole("DC");

        layoutParams[4].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[4].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[4].topMargin = rowMarginTight;
        layoutParams[4].rightMargin = sideMarginNarrow;
        slotRoles[4] = "TER";
        slotColors[4] = getColorForRole("TER");

        layoutParams[5].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[5].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[5].topMargin = rowMarginTight;
        layoutParams[5].leftMargin = sideMarginMid;
        slotRoles[5] = "MED";
        slotColors[5] = getColorForRole("MED");

        layoutParams[6].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[6].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[6].topMargin = rowMarginTight;
        slotRoles[6] = "MED";
        slotColors[6] = getColorForRole("MED");

        layoutParams[7].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[7].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[7].topMargin = rowMarginTight;
        layoutParams[7].rightMargin = sideMarginMid;
        slotRoles[7] = "MED";
        slotColors[7] = getColorForRole("MED");

        layoutParams[8].addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Hangs from slot 7, which shares its row with slots 5 and 6.
        layoutParams[8].addRule(RelativeLayout.BELOW, slotViewIds[7]);
        layoutParams[8].topMargin = rowMarginTight;
        slotRoles[8] = "TRQ";
        slotColors[8] = getColorForRole("TRQ");

        layoutParams[9].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Hangs from the "TRQ" slot 8, so this pair forms the fourth row.
        layoutParams[9].addRule(RelativeLayout.BELOW, slotViewIds[8]);
        layoutParams[9].topMargin = rowMarginTight;
        layoutParams[9].leftMargin = sideMarginWide;
        slotRoles[9] = "PRP";
        slotColors[9] = getColorForRole("PRP");

        layoutParams[10].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[10].addRule(RelativeLayout.BELOW, slotViewIds[8]);
        layoutParams[10].topMargin = rowMarginTight;
        layoutParams[10].rightMargin = sideMarginWide;
        slotRoles[10] = "SEP";
        slotColors[10] = getColorForRole("SEP");

        slotColors[11] = getColorForRole("PRP");
        slotColors[12] = getColorForRole("PRP");
        slotColors[13] = getColorForRole("PRP");

    }

    /**
     * Builds three rows below the top slot, all spaced by rowMarginWide. The back row of five sits
     * below slot 0, with every gap sideMarginTight. Slot 1 is on the left edge, slot 2 right of
     * it, slot 3 centered, slot 4 right of slot 3 and slot 5 on the right edge. Three "MED" slots
     * sit below slot 1. The "PRP" and "SEP" pair sits below slot 8. Slots 11 to 13 get the "PRP"
     * color only.
     */
    void applyFormation532() {

        layoutParams[0].addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams[0].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[0].topMargin = usableWidth / 25;
        slotRoles[0] = "POR";
        slotColors[0] = getColorForRole("POR");

        layoutParams[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[1].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[1].topMargin = rowMarginWide;
        layoutParams[1].leftMargin = sideMarginTight;
        slotRoles[1] = "TER";
        slotColors[1] = getColorForRole("TER");

        layoutParams[2].addRule(RelativeLayout.RIGHT_OF, slotViewIds[1]);
        layoutParams[2].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[2].topMargin = rowMarginWide;
        layoutParams[2].leftMargin = sideMarginTight;
        slotRoles[2] = "DC";
        slotColors[2] = getColorForRole("DC");

        layoutParams[3].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[3].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[3].topMargin = rowMarginWide;
        slotRoles[3] = "DC";
        slotColors[3] = getColorForRole("DC");

        // Anchored to the centered slot 3, so its position follows the parent's width. Slot 2
        // instead follows slot 1 from the left edge.
        layoutParams[4].addRule(RelativeLayout.RIGHT_OF, slotViewIds[3]);
        layoutParams[4].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[4].topMargin = rowMarginWide;
        layoutParams[4].leftMargin = sideMarginTight;
        slotRoles[4] = "DC";
        slotColors[4] = getColorForRole("DC");

        layoutParams[5].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[5].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[5].topMargin = rowMarginWide;
        layoutParams[5].rightMargin = sideMarginTight;
        slotRoles[5] = "TER";
        slotColors[5] = getColorForRole("TER");

        layoutParams[6].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[6].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[6].topMargin = rowMarginWide;
        layoutParams[6].leftMargin = sideMarginMid;
        slotRoles[6] = "MED";
        slotColors[6] = getColorForRole("MED");

        layoutParams[7].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[7].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[7].topMargin = rowMarginWide;
        slotRoles[7] = "MED";
        slotColors[7] = getColorForRole("MED");

        layoutParams[8].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[8].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[8].topMargin = rowMarginWide;
        layoutParams[8].rightMargin = sideMarginMid;
        slotRoles[8] = "MED";
        slotColors[8] = getColorForRole("MED");

        layoutParams[9].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Hangs from slot 8, which shares its row with slots 6 and 7.
        layoutParams[9].addRule(RelativeLayout.BELOW, slotViewIds[8]);
        layoutParams[9].topMargin = rowMarginWide;
        layoutParams[9].leftMargin = sideMarginWide;
        slotRoles[9] = "PRP";
        slotColors[9] = getColorForRole("PRP");

        layoutParams[10].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[10].addRule(RelativeLayout.BELOW, slotViewIds[8]);
        layoutParams[10].topMargin = rowMarginWide;
        layoutParams[10].rightMargin = sideMarginWide;
        slotRoles[10] = "SEP";
        slotColors[10] = getColorForRole("SEP");

        slotColors[11] = getColorForRole("PRP");
        slotColors[12] = getColorForRole("PRP");
        slotColors[13] = getColorForRole("PRP");

    }

    /**
     * Builds three rows below the top slot, all spaced by rowMarginWide. The back row of five
     * matches applyFormation532. A chained row of four ("EST", "MED", "MED", "EST") sits below
     * slot 1, with sideMarginNarrow gaps. One centered "PRP" slot sits below slot 9. Slots 11 to
     * 13 get the "PRP" color only.
     */
    void applyFormation541() {

        layoutParams[0].addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams[0].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[0].topMargin = usableWidth / 25;
        slotRoles[0] = "POR";
        slotColors[0] = getColorForRole("POR");

        layoutParams[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[1].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[1].topMargin = rowMarginWide;
        layoutParams[1].leftMargin = sideMarginTight;
        slotRoles[1] = "TER";
        slotColors[1] = getColorForRole("TER");

        layoutParams[2].addRule(RelativeLayout.RIGHT_OF, slotViewIds[1]);
        layoutParams[2].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[2].topMargin = rowMarginWide;
        layoutParams[2].leftMargin = sideMarginTight;
        slotRoles[2] = "DC";
        slotColors[2] = getColorForRole("DC");

        layoutParams[3].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[3].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[3].topMargin = rowMarginWide;
        slotRoles[3] = "DC";
        slotColors[3] = getColorForRole("DC");

        layoutParams[4].addRule(RelativeLayout.RIGHT_OF, slotViewIds[3]);
        layoutParams[4].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[4].topMargin = rowMarginWide;
        layoutParams[4].leftMargin = sideMarginTight;
        slotRoles[4] = "DC";
        slotColors[4] = getColorForRole("DC");

        layoutParams[5].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[5].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[5].topMargin = rowMarginWide;
        layoutParams[5].rightMargin = sideMarginTight;
        slotRoles[5] = "TER";
        slotColors[5] = getColorForRole("TER");

        layoutParams[6].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[6].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[6].topMargin = rowMarginWide;
        layoutParams[6].leftMargin = sideMarginNarrow;
        slotRoles[6] = "EST";
        slotColors[6] = getColorForRole("EST");

        layoutParams[7].addRule(RelativeLayout.RIGHT_OF, slotViewIds[6]);
        layoutParams[7].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[7].topMargin = rowMarginWide;
        layoutParams[7].leftMargin = sideMarginNarrow;
        slotRoles[7] = "MED";
        slotColors[7] = getColorForRole("MED");

        layoutParams[8].addRule(RelativeLayout.RIGHT_OF, slotViewIds[7]);
        layoutParams[8].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[8].topMargin = rowMarginWide;
        layoutParams[8].leftMargin = sideMarginNarrow;
        slotRoles[8] = "MED";
        slotColors[8] = getColorForRole("MED");

        layoutParams[9].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[9].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[9].topMargin = rowMarginWide;
        layoutParams[9].rightMargin = sideMarginNarrow;
        slotRoles[9] = "EST";
        slotColors[9] = getColorForRole("EST");

        // Hangs from slot 9 on the right edge, which shares its top edge with slots 6 to 8.
        layoutParams[10].addRule(RelativeLayout.BELOW, slotViewIds[9]);
        layoutParams[10].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[10].topMargin = rowMarginWide;
        slotRoles[10] = "PRP";
        slotColors[10] = getColorForRole("PRP");

        slotColors[11] = getColorForRole("PRP");
        slotColors[12] = getColorForRole("PRP");
        slotColors[13] = getColorForRole("PRP");

    }

    /**
     * Builds four rows below the top slot, all spaced by rowMarginTight. The chained back row of
     * four sits below slot 0. Three "MED" slots sit below slot 1. Two "TRQ" slots sit below slot
     * 7, each sideMarginWide from its edge. A centered "PRP" slot sits below slot 9. Slots 11 to
     * 13 get the "PRP" color only.
     */
    void applyFormation4321() {

        layoutParams[0].addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams[0].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[0].topMargin = usableWidth / 25;
        slotRoles[0] = "POR";
        slotColors[0] = getColorForRole("POR");

        layoutParams[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[1].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[1].topMargin = rowMarginTight;
        layoutParams[1].leftMargin = sideMarginNarrow;
        slotRoles[1] = "TER";
        slotColors[1] = getColorForRole("TER");

        layoutParams[2].addRule(RelativeLayout.RIGHT_OF, slotViewIds[1]);
        layoutParams[2].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[2].topMargin = rowMarginTight;
        layoutParams[2].leftMargin = sideMarginNarrow;
        slotRoles[2] = "DC";
        slotColors[2] = getColorForRole("DC");

        layoutParams[3].addRule(RelativeLayout.RIGHT_OF, slotViewIds[2]);
        layoutParams[3].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[3].topMargin = rowMarginTight;
        layoutParams[3].leftMargin = sideMarginNarrow;
        slotRoles[3] = "DC";
        slotColors[3] = getColorForRole("DC");

        layoutParams[4].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[4].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[4].topMargin = rowMarginTight;
        layoutParams[4].rightMargin = sideMarginNarrow;
        slotRoles[4] = "TER";
        slotColors[4] = getColorForRole("TER");

        layoutParams[5].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[5].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[5].topMargin = rowMarginTight;
        layoutParams[5].leftMargin = sideMarginMid;
        slotRoles[5] = "MED";
        slotColors[5] = getColorForRole("MED");

        layoutParams[6].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[6].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[6].topMargin = rowMarginTight;
        slotRoles[6] = "MED";
        slotColors[6] = getColorForRole("MED");

        layoutParams[7].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[7].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[7].topMargin = rowMarginTight;
        layoutParams[7].rightMargin = sideMarginMid;
        slotRoles[7] = "MED";
        slotColors[7] = getColorForRole("MED");

        layoutParams[8].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[8].addRule(RelativeLayout.BELOW, slotViewIds[7]);
        layoutParams[8].topMargin = rowMarginTight;
        layoutParams[8].leftMargin = sideMarginWide;
        slotRoles[8] = "TRQ";
        slotColors[8] = getColorForRole("TRQ");

        layoutParams[9].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[9].addRule(RelativeLayout.BELOW, slotViewIds[7]);
        layoutParams[9].topMargin = rowMarginTight;
        layoutParams[9].rightMargin = sideMarginWide;
        slotRoles[9] = "TRQ";
        slotColors[9] = getColorForRole("TRQ");

        layoutParams[10].addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Hangs from slot 9, one of the two "TRQ" slots, so this is the fourth row.
        layoutParams[10].addRule(RelativeLayout.BELOW, slotViewIds[9]);
        layoutParams[10].topMargin = rowMarginTight;
        slotRoles[10] = "PRP";
        slotColors[10] = getColorForRole("PRP");

        slotColors[11] = getColorForRole("PRP");
        slotColors[12] = getColorForRole("PRP");
        slotColors[13] = getColorForRole("PRP");

    }

    /**
     * Builds three rows below the top slot, all spaced by rowMarginWide. The chained back row of
     * four sits below slot 0. A row of five sits below slot 1, built like the back row of
     * applyFormation532, with slot 7 centered and sideMarginTight gaps. A centered "PRP" slot sits
     * below slot 9. Slots 11 to 13 get the "PRP" color only.
     */
    void applyFormation451() {

        layoutParams[0].addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams[0].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[0].topMargin = usableWidth / 25;
        slotRoles[0] = "POR";
        slotColors[0] = getColorForRole("POR");

        layoutParams[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[1].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[1].topMargin = rowMarginWide;
        layoutParams[1].leftMargin = sideMarginNarrow;
        slotRoles[1] = "TER";
        slotColors[1] = getColorForRole("TER");

        layoutParams[2].addRule(RelativeLayout.RIGHT_OF, slotViewIds[1]);
        layoutParams[2].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[2].topMargin = rowMarginWide;
        layoutParams[2].leftMargin = sideMarginNarrow;
        slotRoles[2] = "DC";
        slotColors[2] = getColorForRole("DC");

        layoutParams[3].addRule(RelativeLayout.RIGHT_OF, slotViewIds[2]);
        layoutParams[3].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[3].topMargin = rowMarginWide;
        layoutParams[3].leftMargin = sideMarginNarrow;
        slotRoles[3] = "DC";
        slotColors[3] = getColorForRole("DC");

        layoutParams[4].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[4].addRule(RelativeLayout.BELOW, slotViewIds[0]);
        layoutParams[4].topMargin = rowMarginWide;
        layoutParams[4].rightMargin = sideMarginNarrow;
        slotRoles[4] = "TER";
        slotColors[4] = getColorForRole("TER");

        layoutParams[5].addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams[5].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[5].topMargin = rowMarginWide;
        layoutParams[5].leftMargin = sideMarginTight;
        slotRoles[5] = "EST";
        slotColors[5] = getColorForRole("EST");

        layoutParams[6].addRule(RelativeLayout.RIGHT_OF, slotViewIds[5]);
        layoutParams[6].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[6].topMargin = rowMarginWide;
        layoutParams[6].leftMargin = sideMarginTight;
        slotRoles[6] = "MED";
        slotColors[6] = getColorForRole("MED");

        layoutParams[7].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[7].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[7].topMargin = rowMarginWide;
        slotRoles[7] = "MED";
        slotColors[7] = getColorForRole("MED");

        // Anchored to the centered slot 7, as slot 4 is in applyFormation532, so its position
        // follows the parent's width.
        layoutParams[8].addRule(RelativeLayout.RIGHT_OF, slotViewIds[7]);
        layoutParams[8].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[8].topMargin = rowMarginWide;
        layoutParams[8].leftMargin = sideMarginTight;
        slotRoles[8] = "MED";
        slotColors[8] = getColorForRole("MED");

        layoutParams[9].addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams[9].addRule(RelativeLayout.BELOW, slotViewIds[1]);
        layoutParams[9].topMargin = rowMarginWide;
        layoutParams[9].rightMargin = sideMarginTight;
        slotRoles[9] = "EST";
        slotColors[9] = getColorForRole("EST");

        // Hangs from slot 9 on the right edge of the row of five. All five slots of that row share
        // one top edge.
        layoutParams[10].addRule(RelativeLayout.BELOW, slotViewIds[9]);
        layoutParams[10].addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams[10].topMargin = rowMarginWide;
        slotRoles[10] = "PRP";
        slotColors[10] = getColorForRole("PRP");

        slotColors[11] = getColorForRole("PRP");
        slotColors[12] = getColorForRole("PRP");
        slotColors[13] = getColorForRole("PRP");

    }


}
