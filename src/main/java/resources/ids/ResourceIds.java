/*
 * Holds constant int arrays and matching position constants: each STYLEABLE_n_INDEX_k equals k and
 * names position k of array STYLEABLE_n. The class is abstract and has only static final members,
 * so it is used without an instance. Not every position has a constant, several arrays have none,
 * and two arrays are empty. The same value can sit at different positions in different arrays, so
 * an index constant is only meaningful for the array whose name it carries.
 */
package resources.ids;

/** @noinspection ALL*/
public abstract class ResourceIds {
	/**
	 * 29 entries in ascending order, so valid positions are 0 to 28. The constants below name only
	 * some of them, and reordering or inserting entries would shift every position they refer to.
	 */
	public static final int[] STYLEABLE_1 = {2130968644, 2130968651, 2130968652, 2130968887, 2130968888, 2130968889,
			2130968890, 2130968891, 2130968892, 2130968931, 2130968950, 2130968951, 2130968982, 2130969100, 2130969108,
			2130969114, 2130969115, 2130969119, 2130969138, 2130969160, 2130969283, 2130969432, 2130969481, 2130969488,
			2130969489, 2130969608, 2130969612, 2130969744, 2130969758};
	/**
	 * Each index constant equals the number in its own name; for example,
	 * STYLEABLE_1[STYLEABLE_1_INDEX_3] reads the fourth entry, 2130968887.
	 */
	public static final int STYLEABLE_1_INDEX_0 = 0;
	public static final int STYLEABLE_1_INDEX_1 = 1;
	public static final int STYLEABLE_1_INDEX_2 = 2;
	public static final int STYLEABLE_1_INDEX_3 = 3;
	/**
	 * Positions 4, 5, 6 and 8 have no constant, though their entries still occupy slots and keep
	 * the later positions where they are.
	 */
	public static final int STYLEABLE_1_INDEX_7 = 7;
	public static final int STYLEABLE_1_INDEX_9 = 9;
	public static final int STYLEABLE_1_INDEX_10 = 10;
	public static final int STYLEABLE_1_INDEX_12 = 12;
	public static final int STYLEABLE_1_INDEX_13 = 13;
	public static final int STYLEABLE_1_INDEX_14 = 14;
	public static final int STYLEABLE_1_INDEX_15 = 15;
	public static final int STYLEABLE_1_INDEX_17 = 17;
	public static final int STYLEABLE_1_INDEX_20 = 20;
	public static final int STYLEABLE_1_INDEX_22 = 22;
	public static final int STYLEABLE_1_INDEX_25 = 25;
	public static final int STYLEABLE_1_INDEX_26 = 26;
	public static final int STYLEABLE_1_INDEX_27 = 27;
	/**
	 * 28 is the last valid position of the 29-entry array.
	 */
	public static final int STYLEABLE_1_INDEX_28 = 28;

	/**
	 * One-entry array; its value is also the first entry of STYLEABLE_19.
	 */
	public static final int[] STYLEABLE_2 = {16842931};
	public static final int STYLEABLE_2_INDEX_0 = 0;

	/**
	 * One entry, reachable only at position 0.
	 */
	public static final int[] STYLEABLE_3 = {16843071};
	public static final int STYLEABLE_3_INDEX_0 = 0;

	/**
	 * Empty array with no index constants; any indexed read throws ArrayIndexOutOfBoundsException,
	 * so it can only be passed around as a whole.
	 */
	public static final int[] STYLEABLE_4 = new int[0];

	/**
	 * Six entries. Its values 2130968644, 2130968651, 2130969100, 2130969612 and 2130969758 also
	 * appear in STYLEABLE_1, at positions 0, 1, 13, 26 and 28 there versus 0, 1, 3, 4 and 5 here.
	 */
	public static final int[] STYLEABLE_5 = {2130968644, 2130968651, 2130968802, 2130969100, 2130969612, 2130969758};
	/**
	 * Position 1 has no constant; for example, STYLEABLE_5_INDEX_2 picks 2130968802.
	 */
	public static final int STYLEABLE_5_INDEX_0 = 0;
	public static final int STYLEABLE_5_INDEX_2 = 2;
	public static final int STYLEABLE_5_INDEX_3 = 3;
	public static final int STYLEABLE_5_INDEX_4 = 4;
	public static final int STYLEABLE_5_INDEX_5 = 5;

	/**
	 * Two entries and no index constants.
	 */
	public static final int[] STYLEABLE_6 = {2130969009, 2130969144};

	/**
	 * Eight entries, each named by a constant from 0 to 7.
	 */
	public static final int[] STYLEABLE_7 = {16842994, 2130968717, 2130968720, 2130969272, 2130969273, 2130969428,
			2130969552, 2130969560};
	public static final int STYLEABLE_7_INDEX_0 = 0;
	public static final int STYLEABLE_7_INDEX_1 = 1;
	public static final int STYLEABLE_7_INDEX_2 = 2;
	public static final int STYLEABLE_7_INDEX_3 = 3;
	public static final int STYLEABLE_7_INDEX_4 = 4;
	public static final int STYLEABLE_7_INDEX_5 = 5;
	public static final int STYLEABLE_7_INDEX_6 = 6;
	public static final int STYLEABLE_7_INDEX_7 = 7;

	/**
	 * Second empty array; like STYLEABLE_4, it has no position that can be indexed.
	 */
	public static final int[] STYLEABLE_8 = new int[0];

	/**
	 * Four entries; constants exist for positions 1 to 3, leaving the first entry without one.
	 */
	public static final int[] STYLEABLE_9 = {16843033, 2130969578, 2130969741, 2130969742};
	public static final int STYLEABLE_9_INDEX_1 = 1;
	public static final int STYLEABLE_9_INDEX_2 = 2;
	public static final int STYLEABLE_9_INDEX_3 = 3;

	/**
	 * Four entries, all named by constants 0 to 3.
	 */
	public static final int[] STYLEABLE_10 = {16843074, 2130969735, 2130969736, 2130969737};
	public static final int STYLEABLE_10_INDEX_0 = 0;
	public static final int STYLEABLE_10_INDEX_1 = 1;
	public static final int STYLEABLE_10_INDEX_2 = 2;
	public static final int STYLEABLE_10_INDEX_3 = 3;

	/**
	 * Seven entries, each named by a constant from 0 to 6.
	 */
	public static final int[] STYLEABLE_11 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
	public static final int STYLEABLE_11_INDEX_0 = 0;
	public static final int STYLEABLE_11_INDEX_1 = 1;
	public static final int STYLEABLE_11_INDEX_2 = 2;
	public static final int STYLEABLE_11_INDEX_3 = 3;
	public static final int STYLEABLE_11_INDEX_4 = 4;
	public static final int STYLEABLE_11_INDEX_5 = 5;
	public static final int STYLEABLE_11_INDEX_6 = 6;

	/**
	 * 22 entries, valid positions 0 to 21. Its values at positions 16, 17, 20 and 21 are the same
	 * four that STYLEABLE_30 holds at 12 to 15, so index constants from one array must not be used
	 * on the other.
	 */
	public static final int[] STYLEABLE_12 = {16842804, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642,
			2130968963, 2130968964, 2130968965, 2130968966, 2130968968, 2130968969, 2130968970, 2130968971, 2130968986,
			2130969042, 2130969078, 2130969087, 2130969186, 2130969265, 2130969654, 2130969709};
	/**
	 * Positions 0, 16, 17, 20 and 21 have no constant, while 18 and 19 do.
	 */
	public static final int STYLEABLE_12_INDEX_1 = 1;
	public static final int STYLEABLE_12_INDEX_2 = 2;
	public static final int STYLEABLE_12_INDEX_3 = 3;
	public static final int STYLEABLE_12_INDEX_4 = 4;
	public static final int STYLEABLE_12_INDEX_5 = 5;
	public static final int STYLEABLE_12_INDEX_6 = 6;
	public static final int STYLEABLE_12_INDEX_7 = 7;
	public static final int STYLEABLE_12_INDEX_8 = 8;
	public static final int STYLEABLE_12_INDEX_9 = 9;
	public static final int STYLEABLE_12_INDEX_10 = 10;
	public static final int STYLEABLE_12_INDEX_11 = 11;
	public static final int STYLEABLE_12_INDEX_12 = 12;
	public static final int STYLEABLE_12_INDEX_13 = 13;
	public static final int STYLEABLE_12_INDEX_14 = 14;
	public static final int STYLEABLE_12_INDEX_15 = 15;
	public static final int STYLEABLE_12_INDEX_18 = 18;
	public static final int STYLEABLE_12_INDEX_19 = 19;

	/**
	 * 127 entries, so positions run from 0 to 126; only 0, 1, 86 and 116 to 126 get constants.
	 */
	public static final int[] STYLEABLE_13 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581,
			2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590,
			2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
			2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
			2130968610, 2130968614, 2130968616, 2130968617, 2130968618, 2130968619, 2130968636, 2130968690, 2130968709,
			2130968710, 2130968711, 2130968712, 2130968713, 2130968722, 2130968723, 2130968749, 2130968760, 2130968815,
			2130968816, 2130968817, 2130968819, 2130968820, 2130968821, 2130968822, 2130968847, 2130968849, 2130968871,
			2130968902, 2130968947, 2130968948, 2130968949, 2130968953, 2130968958, 2130968975, 2130968976, 2130968979,
			2130968980, 2130968981, 2130969114, 2130969132, 2130969268, 2130969269, 2130969270, 2130969271, 2130969274,
			2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969458,
			2130969459, 2130969460, 2130969480, 2130969482, 2130969496, 2130969498, 2130969499, 2130969500, 2130969525,
			2130969526, 2130969527, 2130969528, 2130969570, 2130969571, 2130969619, 2130969677, 2130969679, 2130969680,
			2130969681, 2130969683, 2130969684, 2130969685, 2130969686, 2130969697, 2130969698, 2130969761, 2130969762,
			2130969764, 2130969765, 2130969801, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820,
			2130969821, 2130969822, 2130969823, 2130969824};
	public static final int STYLEABLE_13_INDEX_0 = 0;
	public static final int STYLEABLE_13_INDEX_1 = 1;
	/**
	 * Counting from 0, position 86 holds 2130969458, the first value after the run 2130969274 to
	 * 2130969282.
	 */
	public static final int STYLEABLE_13_INDEX_86 = 86;
	public static final int STYLEABLE_13_INDEX_116 = 116;
	public static final int STYLEABLE_13_INDEX_117 = 117;
	public static final int STYLEABLE_13_INDEX_118 = 118;
	public static final int STYLEABLE_13_INDEX_119 = 119;
	public static final int STYLEABLE_13_INDEX_120 = 120;
	public static final int STYLEABLE_13_INDEX_121 = 121;
	public static final int STYLEABLE_13_INDEX_122 = 122;
	public static final int STYLEABLE_13_INDEX_123 = 123;
	public static final int STYLEABLE_13_INDEX_124 = 124;
	public static final int STYLEABLE_13_INDEX_125 = 125;
	/**
	 * 126 is the last valid position of the 127-entry array; any higher constant would overrun it.
	 */
	public static final int STYLEABLE_13_INDEX_126 = 126;

	/**
	 * Single entry, read at position 0.
	 */
	public static final int[] STYLEABLE_14 = {2130968620};
	public static final int STYLEABLE_14_INDEX_0 = 0;

	/**
	 * Four entries with constants 0 to 3.
	 */
	public static final int[] STYLEABLE_15 = {16843016, 2130968746, 2130968747, 2130968748};
	public static final int STYLEABLE_15_INDEX_0 = 0;
	public static final int STYLEABLE_15_INDEX_1 = 1;
	public static final int STYLEABLE_15_INDEX_2 = 2;
	public static final int STYLEABLE_15_INDEX_3 = 3;

	/**
	 * Same layout as STYLEABLE_15: four entries, all named by constants, but with different
	 * values.
	 */
	public static final int[] STYLEABLE_16 = {16843015, 2130968714, 2130968724, 2130968725};
	public static final int STYLEABLE_16_INDEX_0 = 0;
	public static final int STYLEABLE_16_INDEX_1 = 1;
	public static final int STYLEABLE_16_INDEX_2 = 2;
	public static final int STYLEABLE_16_INDEX_3 = 3;

	/**
	 * Eight entries with no index constants.
	 */
	public static final int[] STYLEABLE_17 = {2130968632, 2130968633, 2130968670, 2130968814, 2130968967, 2130969093,
			2130969569, 2130969720};

	/**
	 * Nine entries, each named by a constant from 0 to 8. Its sixth value, 2130968951, also sits
	 * at position 11 of STYLEABLE_1.
	 */
	public static final int[] STYLEABLE_18 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968951, 2130968956,
			2130969366, 2130969548};
	public static final int STYLEABLE_18_INDEX_0 = 0;
	public static final int STYLEABLE_18_INDEX_1 = 1;
	public static final int STYLEABLE_18_INDEX_2 = 2;
	public static final int STYLEABLE_18_INDEX_3 = 3;
	public static final int STYLEABLE_18_INDEX_4 = 4;
	public static final int STYLEABLE_18_INDEX_5 = 5;
	public static final int STYLEABLE_18_INDEX_6 = 6;
	public static final int STYLEABLE_18_INDEX_7 = 7;
	public static final int STYLEABLE_18_INDEX_8 = 8;

	/**
	 * Four entries and no constants; it shares its first value with STYLEABLE_2.
	 */
	public static final int[] STYLEABLE_19 = {16842931, 16842996, 16842997, 16843137};

	/**
	 * Two entries with constants 0 and 1.
	 */
	public static final int[] STYLEABLE_20 = {16843436, 16843437};
	public static final int STYLEABLE_20_INDEX_0 = 0;
	public static final int STYLEABLE_20_INDEX_1 = 1;

	/**
	 * Six entries with constants 0 to 5. Five of its six values reappear in STYLEABLE_22 one or
	 * two positions later; for example, 16843156 is at 2 here and at 4 there.
	 */
	public static final int[] STYLEABLE_21 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
	public static final int STYLEABLE_21_INDEX_0 = 0;
	public static final int STYLEABLE_21_INDEX_1 = 1;
	public static final int STYLEABLE_21_INDEX_2 = 2;
	public static final int STYLEABLE_21_INDEX_3 = 3;
	public static final int STYLEABLE_21_INDEX_4 = 4;
	public static final int STYLEABLE_21_INDEX_5 = 5;

	/**
	 * 23 entries, with every position from 0 to 22 named by a constant.
	 */
	public static final int[] STYLEABLE_22 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
			16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968622,
			2130968886, 2130969125, 2130969126, 2130969439, 2130969546, 2130969767};
	public static final int STYLEABLE_22_INDEX_0 = 0;
	public static final int STYLEABLE_22_INDEX_1 = 1;
	public static final int STYLEABLE_22_INDEX_2 = 2;
	public static final int STYLEABLE_22_INDEX_3 = 3;
	public static final int STYLEABLE_22_INDEX_4 = 4;
	public static final int STYLEABLE_22_INDEX_5 = 5;
	public static final int STYLEABLE_22_INDEX_6 = 6;
	public static final int STYLEABLE_22_INDEX_7 = 7;
	public static final int STYLEABLE_22_INDEX_8 = 8;
	public static final int STYLEABLE_22_INDEX_9 = 9;
	public static final int STYLEABLE_22_INDEX_10 = 10;
	public static final int STYLEABLE_22_INDEX_11 = 11;
	public static final int STYLEABLE_22_INDEX_12 = 12;
	public static final int STYLEABLE_22_INDEX_13 = 13;
	public static final int STYLEABLE_22_INDEX_14 = 14;
	public static final int STYLEABLE_22_INDEX_15 = 15;
	public static final int STYLEABLE_22_INDEX_16 = 16;
	public static final int STYLEABLE_22_INDEX_17 = 17;
	public static final int STYLEABLE_22_INDEX_18 = 18;
	public static final int STYLEABLE_22_INDEX_19 = 19;
	public static final int STYLEABLE_22_INDEX_20 = 20;
	public static final int STYLEABLE_22_INDEX_21 = 21;
	public static final int STYLEABLE_22_INDEX_22 = 22;

	/**
	 * Nine entries; only positions 1, 5, 7 and 8 get constants.
	 */
	public static final int[] STYLEABLE_23 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
			2130969486, 2130969602};
	public static final int STYLEABLE_23_INDEX_1 = 1;
	public static final int STYLEABLE_23_INDEX_5 = 5;
	public static final int STYLEABLE_23_INDEX_7 = 7;
	public static final int STYLEABLE_23_INDEX_8 = 8;

	/**
	 * Three entries; positions 0 and 2 are named, the middle one is not.
	 */
	public static final int[] STYLEABLE_24 = {16843126, 16843465, 2130969448};
	public static final int STYLEABLE_24_INDEX_0 = 0;
	public static final int STYLEABLE_24_INDEX_2 = 2;

	/**
	 * Single entry with no constant.
	 */
	public static final int[] STYLEABLE_25 = {2130969588};

	/**
	 * Two entries with constants 0 and 1.
	 */
	public static final int[] STYLEABLE_26 = {2130969450, 2130969456};
	public static final int STYLEABLE_26_INDEX_0 = 0;
	public static final int STYLEABLE_26_INDEX_1 = 1;

	/**
	 * 27 entries, positions 0 to 26; positions 0, 3, 4, 7, 8, 9, 14, 15, 22 and 25 have no
	 * constant.
	 */
	public static final int[] STYLEABLE_27 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
			2130968625, 2130968626, 2130968637, 2130968795, 2130968876, 2130968941, 2130969095, 2130969099, 2130969107,
			2130969127, 2130969188, 2130969493, 2130969494, 2130969522, 2130969523, 2130969524, 2130969607, 2130969616,
			2130969796, 2130969807};
	public static final int STYLEABLE_27_INDEX_1 = 1;
	public static final int STYLEABLE_27_INDEX_2 = 2;
	public static final int STYLEABLE_27_INDEX_5 = 5;
	public static final int STYLEABLE_27_INDEX_6 = 6;
	public static final int STYLEABLE_27_INDEX_10 = 10;
	public static final int STYLEABLE_27_INDEX_11 = 11;
	public static final int STYLEABLE_27_INDEX_12 = 12;
	public static final int STYLEABLE_27_INDEX_13 = 13;
	public static final int STYLEABLE_27_INDEX_16 = 16;
	public static final int STYLEABLE_27_INDEX_17 = 17;
	public static final int STYLEABLE_27_INDEX_18 = 18;
	public static final int STYLEABLE_27_INDEX_19 = 19;
	public static final int STYLEABLE_27_INDEX_20 = 20;
	public static final int STYLEABLE_27_INDEX_21 = 21;
	public static final int STYLEABLE_27_INDEX_23 = 23;
	public static final int STYLEABLE_27_INDEX_24 = 24;
	public static final int STYLEABLE_27_INDEX_26 = 26;

	/**
	 * Five entries with constants 0 to 4. Its last value, 2130969481, also sits at position 22 of
	 * STYLEABLE_1 and position 17 of STYLEABLE_31.
	 */
	public static final int[] STYLEABLE_28 = {16842930, 16843126, 16843131, 16843362, 2130969481};
	public static final int STYLEABLE_28_INDEX_0 = 0;
	public static final int STYLEABLE_28_INDEX_1 = 1;
	public static final int STYLEABLE_28_INDEX_2 = 2;
	public static final int STYLEABLE_28_INDEX_3 = 3;
	public static final int STYLEABLE_28_INDEX_4 = 4;

	/**
	 * 14 entries and no index constants.
	 */
	public static final int[] STYLEABLE_29 = {16843044, 16843045, 16843074, 2130969551, 2130969572, 2130969617,
			2130969618, 2130969620, 2130969729, 2130969730, 2130969731, 2130969772, 2130969782, 2130969783};

	/**
	 * 16 entries; positions 3 to 9 have no constant, while 0 to 2 and 10 to 15 do.
	 */
	public static final int[] STYLEABLE_30 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
			16843106, 16843107, 16843108, 16843692, 16844165, 2130969078, 2130969087, 2130969654, 2130969709};
	public static final int STYLEABLE_30_INDEX_0 = 0;
	public static final int STYLEABLE_30_INDEX_1 = 1;
	public static final int STYLEABLE_30_INDEX_2 = 2;
	public static final int STYLEABLE_30_INDEX_10 = 10;
	public static final int STYLEABLE_30_INDEX_11 = 11;
	public static final int STYLEABLE_30_INDEX_12 = 12;
	public static final int STYLEABLE_30_INDEX_13 = 13;
	public static final int STYLEABLE_30_INDEX_14 = 14;
	public static final int STYLEABLE_30_INDEX_15 = 15;

	/**
	 * 30 entries, positions 0 to 29, all named except position 1. Entries 5 to 10 repeat the run
	 * that STYLEABLE_1 holds at 3 to 8, so indices from the two arrays are not interchangeable.
	 */
	public static final int[] STYLEABLE_31 = {16842927, 16843072, 2130968715, 2130968803, 2130968804, 2130968887,
			2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130969283, 2130969285, 2130969359, 2130969367,
			2130969429, 2130969430, 2130969481, 2130969608, 2130969610, 2130969611, 2130969744, 2130969748, 2130969749,
			2130969750, 2130969751, 2130969752, 2130969753, 2130969755, 2130969756};
	public static final int STYLEABLE_31_INDEX_0 = 0;
	public static final int STYLEABLE_31_INDEX_2 = 2;
	public static final int STYLEABLE_31_INDEX_3 = 3;
	public static final int STYLEABLE_31_INDEX_4 = 4;
	public static final int STYLEABLE_31_INDEX_5 = 5;
	public static final int STYLEABLE_31_INDEX_6 = 6;
	public static final int STYLEABLE_31_INDEX_7 = 7;
	public static final int STYLEABLE_31_INDEX_8 = 8;
	public static final int STYLEABLE_31_INDEX_9 = 9;
	public static final int STYLEABLE_31_INDEX_10 = 10;
	public static final int STYLEABLE_31_INDEX_11 = 11;
	public static final int STYLEABLE_31_INDEX_12 = 12;
	public static final int STYLEABLE_31_INDEX_13 = 13;
	public static final int STYLEABLE_31_INDEX_14 = 14;
	public static final int STYLEABLE_31_INDEX_15 = 15;
	public static final int STYLEABLE_31_INDEX_16 = 16;
	public static final int STYLEABLE_31_INDEX_17 = 17;
	public static final int STYLEABLE_31_INDEX_18 = 18;
	public static final int STYLEABLE_31_INDEX_19 = 19;
	public static final int STYLEABLE_31_INDEX_20 = 20;
	public static final int STYLEABLE_31_INDEX_21 = 21;
	public static final int STYLEABLE_31_INDEX_22 = 22;
	public static final int STYLEABLE_31_INDEX_23 = 23;
	public static final int STYLEABLE_31_INDEX_24 = 24;
	public static final int STYLEABLE_31_INDEX_25 = 25;
	public static final int STYLEABLE_31_INDEX_26 = 26;
	public static final int STYLEABLE_31_INDEX_27 = 27;
	public static final int STYLEABLE_31_INDEX_28 = 28;
	public static final int STYLEABLE_31_INDEX_29 = 29;

	/**
	 * Five entries; only the first and last positions, 0 and 4, are named.
	 */
	public static final int[] STYLEABLE_32 = {16842752, 16842970, 2130969452, 2130969455, 2130969719};
	public static final int STYLEABLE_32_INDEX_0 = 0;
	public static final int STYLEABLE_32_INDEX_4 = 4;

	/**
	 * Three entries with constants 0 to 2.
	 */
	public static final int[] STYLEABLE_33 = {16842964, 2130968653, 2130968654};
	public static final int STYLEABLE_33_INDEX_0 = 0;
	public static final int STYLEABLE_33_INDEX_1 = 1;
	public static final int STYLEABLE_33_INDEX_2 = 2;

	/**
	 * Three entries with constants 0 to 2. Its value 16842960 is at position 0 here but at 1 in
	 * STYLEABLE_21 and at 2 in STYLEABLE_22.
	 */
	public static final int[] STYLEABLE_34 = {16842960, 16842994, 16842995};
	public static final int STYLEABLE_34_INDEX_0 = 0;
	public static final int STYLEABLE_34_INDEX_1 = 1;
	public static final int STYLEABLE_34_INDEX_2 = 2;
}
