/*
 * Holds fixed tables of int values as public static arrays, plus named int positions into many of
 * those tables. A caller reads a whole table, or one entry through an expression such as
 * IDS_2[IDS_2_INDEX_13], which yields 16843551. Nothing here computes or checks anything: every
 * member is a static field set when the class initializes. The class is abstract and has no
 * instance members, so all access goes through its statics. No field is final, so any code can
 * swap a table, overwrite a slot or change an index value, and every reader sees the change.
 */
package app.resources;

//##################################################
public abstract class ResourceIds
//##################################################
{
	// Resource ID Arrays
	//###################################
	public static int[]	IDS_1 = {2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689};
	
	/**
	 * Has 124 entries at positions 0 to 123, rising from left to right. Its first 34 entries,
	 * positions 0 to 33, match IDS_6 value for value. From position 34 on the two tables differ,
	 * so an IDS_2 index read against IDS_6 gives a different entry. Position 123, the last slot,
	 * is the highest position any IDS_2_INDEX constant below names.
	 */
	public static int[]	IDS_2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968630, 2130968657, 2130968658, 2130968659, 2130968690, 2130968727, 2130968728, 2130968776, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968856, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968951, 2130969023, 2130969024, 2130969055, 2130969063, 2130969070, 2130969085, 2130969086, 2130969087, 2130969274, 2130969276, 2130969278, 2130969293};
	
	/**
	 * Has 115 entries at positions 0 to 114. From position 57 to the end the values climb by
	 * exactly one, so the entry there equals 2130968894 + (position − 57). For example, position
	 * 60 gives 2130968897 and position 114 gives 2130968951. Positions 0 to 56 follow no such
	 * step.
	 */
	public static int[]	IDS_3 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968657, 2130968658, 2130968659, 2130968690, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968724, 2130968727, 2130968728, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968856, 2130968891, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951};
	
	/**
	 * Four consecutive values, 2130969095 to 2130969098; no index constant in this class names a
	 * position in this table.
	 */
	public static int[]	IDS_4 = {2130969095, 2130969096, 2130969097, 2130969098};
	
	/**
	 * Two entries, reached only by literal positions 0 and 1, since no index constant here names
	 * them.
	 */
	public static int[]	IDS_5 = {2130968730, 2130969065};
	
	/**
	 * Has 108 entries at positions 0 to 107. It agrees with IDS_2 through position 33. Then it
	 * drops 2130968728, so each later shared value sits one or more slots lower than in IDS_2.
	 * Example: 2130968776 is IDS_6[34] but IDS_2[35].
	 */
	public static int[]	IDS_6 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968630, 2130968657, 2130968658, 2130968659, 2130968690, 2130968727, 2130968776, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968856, 2130968894, 2130968895, 2130968896, 2130968900, 2130968904, 2130968905, 2130968906, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968923, 2130968928, 2130968929, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968951, 2130969023, 2130969024, 2130969025, 2130969055, 2130969063, 2130969070, 2130969085, 2130969086, 2130969087, 2130969274, 2130969276, 2130969278, 2130969293};
	
	/**
	 * No index constant here refers to this table. It matches IDS_2 for positions 0 to 12, then
	 * inserts 16843189 and 16843190 at positions 13 and 14. So IDS_7[IDS_2_INDEX_13] gives
	 * 16843189, not the 16843551 that IDS_2 holds there.
	 */
	public static int[]	IDS_7 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968630, 2130968657, 2130968658, 2130968659, 2130968690, 2130968723, 2130968727, 2130968728, 2130968763, 2130968776, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968856, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968951, 2130969023, 2130969024, 2130969055, 2130969063, 2130969070, 2130969087, 2130969192, 2130969276, 2130969278};
	
	/**
	 * Eleven entries; the IDS_8_INDEX constants below name every position, 0 to 10.
	 */
	public static int[]	IDS_8 = {2130968638, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968752, 2130968753, 2130968754, 2130969002};
	
	/**
	 * Eleven consecutive values: the entry at position i is 2130968845 + i, so position 10 holds
	 * 2130968855. No named positions exist for it.
	 */
	public static int[]	IDS_9 = {2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855};
	
	/**
	 * Fourteen entries with no named positions; the values rise but in uneven steps, so no
	 * position can be computed from a value.
	 */
	public static int[]	IDS_10 = {2130968627, 2130968660, 2130968664, 2130968738, 2130968741, 2130968872, 2130968873, 2130968874, 2130968875, 2130969047, 2130969113, 2130969114, 2130969116, 2130969296};
	
	/**
	 * Nineteen entries. Positions 0 to 9 hold the ten consecutive values 16843551 to 16843560. The
	 * IDS_11_INDEX constants below name each position except 16.
	 */
	public static int[]	IDS_11 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968744, 2130968839, 2130969023, 2130969025, 2130969274, 2130969276, 2130969278};
	
	/**
	 * Twenty-one entries; it ends with five consecutive values, 2130969298 to 2130969302, at
	 * positions 16 to 20. Every position 0 to 20 has a named constant.
	 */
	public static int[]	IDS_12 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968744, 2130968839, 2130969023, 2130969025, 2130969276, 2130969278, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302};
	
	/**
	 * An empty table of length 0, not null. A loop over it runs zero times, and reading any
	 * position throws ArrayIndexOutOfBoundsException.
	 */
	public static int[]	IDS_13 = {};
	
	/**
	 * Also empty. Each {} literal creates its own array object, so IDS_13 == IDS_14 is false even
	 * though both have length 0.
	 */
	public static int[]	IDS_14 = {};
	
	/**
	 * A third separate empty table; the same zero-length rules apply.
	 */
	public static int[]	IDS_15 = {};
	
	/**
	 * Twelve entries; the IDS_16_INDEX constants cover positions 0 to 11 in full.
	 */
	public static int[]	IDS_16 = {2130968744, 2130968776, 2130968839, 2130968886, 2130969025, 2130969055, 2130969058, 2130969059, 2130969060, 2130969061, 2130969172, 2130969276};
	
	/**
	 * Shares positions 0 to 15 with IDS_12. Then 2130969297 takes position 16, so each later value
	 * sits one slot higher than in IDS_12. For example, 2130969298 is IDS_17[17] but IDS_12[16].
	 */
	public static int[]	IDS_17 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968744, 2130968839, 2130969023, 2130969025, 2130969276, 2130969278, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301};
	
	/**
	 * Thirteen entries, every position named by an IDS_18_INDEX constant.
	 */
	public static int[]	IDS_18 = {2130968839, 2130969025, 2130969026, 2130969027, 2130969039, 2130969041, 2130969042, 2130969279, 2130969280, 2130969281, 2130969290, 2130969291, 2130969292};
	
	/**
	 * Has 76 entries. Positions 16 to 49 climb by one from 2130968894 to 2130968927. The value
	 * 2130968928 does not appear, so position 50 holds 2130968929 and the step count restarts
	 * there. The named constants stop at 71, so positions 72 to 75 are reached only by literals.
	 */
	public static int[]	IDS_19 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968657, 2130968658, 2130968659, 2130968690, 2130968727, 2130968728, 2130968856, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968951, 2130968997, 2130968999, 2130969004, 2130969005};
	
	/**
	 * Six consecutive values, 2130969006 + i at position i, with no named positions.
	 */
	public static int[]	IDS_20 = {2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011};
	
	/**
	 * Ten entries; IDS_21_INDEX constants name positions 0 to 9.
	 */
	public static int[]	IDS_21 = {2130968629, 2130968630, 2130968776, 2130969022, 2130969024, 2130969055, 2130969085, 2130969086, 2130969087, 2130969276};
	
	/**
	 * Eight consecutive values: position i holds 2130969013 + i, ending at 2130969020.
	 */
	public static int[]	IDS_22 = {2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020};
	
	/**
	 * Two entries, with no index constants.
	 */
	public static int[]	IDS_23 = {2130969040, 2130969043};
	
	/**
	 * Twenty-five entries and no named positions; its first four values are consecutive, 16842901
	 * to 16842904.
	 */
	public static int[]	IDS_24 = {16842901, 16842902, 16842903, 16842904, 16842927, 16843087, 16843108, 16843692, 16844085, 2130968661, 2130968662, 2130969117, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239};
	
	/**
	 * Six entries, each position named below.
	 */
	public static int[]	IDS_25 = {2130968632, 2130968743, 2130968891, 2130969012, 2130969023, 2130969156};
	
	/**
	 * Two entries, named by IDS_26_INDEX_0 and IDS_26_INDEX_1.
	 */
	public static int[]	IDS_26 = {2130968757, 2130968892};
	
	/**
	 * Three consecutive values, 2130969211 to 2130969213, with no named positions.
	 */
	public static int[]	IDS_27 = {2130969211, 2130969212, 2130969213};
	
	/**
	 * Two entries, reached through IDS_28_INDEX_0 and IDS_28_INDEX_1.
	 */
	public static int[]	IDS_28 = {2130968705, 2130969209};
	
	/**
	 * Nineteen entries; the constants below name all of them, positions 0 to 18.
	 */
	public static int[]	IDS_29 = {2130968639, 2130968773, 2130968774, 2130968775, 2130968952, 2130968995, 2130968998, 2130969028, 2130969034, 2130969045, 2130969112, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969267, 2130969268, 2130969269};
	
	/**
	 * Five entries. Positions 0, 1, 3 and 4 have named constants; position 2 (2130968928) has
	 * none.
	 */
	public static int[]	IDS_30 = {16842972, 16843551, 2130968928, 2130969023, 2130969293};
	
	/**
	 * Two entries, both named below.
	 */
	public static int[]	IDS_31 = {16842960, 2130968729};
	
	/**
	 * A single entry, so 0, held by IDS_32_INDEX_0, is its only valid position.
	 */
	public static int[]	IDS_32 = {2130968759};
	
	/**
	 * Fourteen entries with no named positions; its first three values are consecutive, 16842901
	 * to 16842903.
	 */
	public static int[]	IDS_33 = {16842901, 16842902, 16842903, 16843087, 16843105, 16843106, 16843107, 16843108, 16843692, 2130968661, 2130968662, 2130969230, 2130969232, 2130969233};
	
	/**
	 * Twelve entries. Its positions 0 to 10 equal IDS_11 positions 1 to 11, so the same value sits
	 * one slot lower here. For example, 16843552 is IDS_34[0] but IDS_11[1].
	 */
	public static int[]	IDS_34 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969274};
	
	/**
	 * Eleven entries; every position 0 to 10 is named below.
	 */
	public static int[]	IDS_35 = {16842960, 2130968646, 2130968725, 2130968726, 2130968789, 2130968892, 2130969021, 2130969055, 2130969190, 2130969275, 2130969277};
	
	/**
	 * Five entries. Positions 1 to 4 hold consecutive values 2130969100 to 2130969103.
	 */
	public static int[]	IDS_36 = {2130968729, 2130969100, 2130969101, 2130969102, 2130969103};
	
	/**
	 * Fifteen entries, all named by IDS_37_INDEX constants.
	 */
	public static int[]	IDS_37 = {16842960, 2130968576, 2130968577, 2130968704, 2130968789, 2130968867, 2130968868, 2130969021, 2130969025, 2130969044, 2130969055, 2130969132, 2130969275, 2130969284, 2130969289};
	
	/**
	 * A single entry, readable only at position 0.
	 */
	public static int[]	IDS_38 = {2130968724};
	
	// Positions of single attributes inside the arrays above
	//###################################
	public static int	IDS_2_INDEX_0;
	/**
	 * IDS_2_INDEX_0 just above has no initializer, so Java sets it to the int default 0. It
	 * therefore points at the first slot, like the explicit values here that each equal their own
	 * suffix.
	 */
	public static int	IDS_2_INDEX_1	= 1;
	public static int	IDS_2_INDEX_2	= 2;
	public static int	IDS_2_INDEX_3	= 3;
	public static int	IDS_2_INDEX_4	= 4;
	public static int	IDS_2_INDEX_5	= 5;
	public static int	IDS_2_INDEX_6	= 6;
	public static int	IDS_2_INDEX_7	= 7;
	public static int	IDS_2_INDEX_8	= 8;
	/**
	 * No constant in this group names IDS_2 positions 9 to 12, so those entries are reached only
	 * with literal indexes.
	 */
	public static int	IDS_2_INDEX_13	= 13;
	public static int	IDS_2_INDEX_14	= 14;
	public static int	IDS_2_INDEX_15	= 15;
	public static int	IDS_2_INDEX_16	= 16;
	public static int	IDS_2_INDEX_17	= 17;
	public static int	IDS_2_INDEX_18	= 18;
	public static int	IDS_2_INDEX_19	= 19;
	public static int	IDS_2_INDEX_20	= 20;
	public static int	IDS_2_INDEX_21	= 21;
	public static int	IDS_2_INDEX_22	= 22;
	public static int	IDS_2_INDEX_23	= 23;
	public static int	IDS_2_INDEX_24	= 24;
	public static int	IDS_2_INDEX_25	= 25;
	public static int	IDS_2_INDEX_26	= 26;
	/**
	 * Position 27 of IDS_2 has no named constant; the sequence skips from 26 to 28.
	 */
	public static int	IDS_2_INDEX_28	= 28;
	public static int	IDS_2_INDEX_29	= 29;
	public static int	IDS_2_INDEX_30	= 30;
	public static int	IDS_2_INDEX_31	= 31;
	public static int	IDS_2_INDEX_32	= 32;
	public static int	IDS_2_INDEX_33	= 33;
	/**
	 * After 35, the next named IDS_2 position is 54. Positions 34 and 36 to 53 have no constants.
	 */
	public static int	IDS_2_INDEX_35	= 35;
	/**
	 * From here to 102 every IDS_2 position is named, covering the run of values from 2130968856
	 * up.
	 */
	public static int	IDS_2_INDEX_54	= 54;
	public static int	IDS_2_INDEX_55	= 55;
	public static int	IDS_2_INDEX_56	= 56;
	public static int	IDS_2_INDEX_57	= 57;
	public static int	IDS_2_INDEX_58	= 58;
	public static int	IDS_2_INDEX_59	= 59;
	public static int	IDS_2_INDEX_60	= 60;
	public static int	IDS_2_INDEX_61	= 61;
	public static int	IDS_2_INDEX_62	= 62;
	public static int	IDS_2_INDEX_63	= 63;
	public static int	IDS_2_INDEX_64	= 64;
	public static int	IDS_2_INDEX_65	= 65;
	public static int	IDS_2_INDEX_66	= 66;
	public static int	IDS_2_INDEX_67	= 67;
	public static int	IDS_2_INDEX_68	= 68;
	public static int	IDS_2_INDEX_69	= 69;
	public static int	IDS_2_INDEX_70	= 70;
	public static int	IDS_2_INDEX_71	= 71;
	public static int	IDS_2_INDEX_72	= 72;
	public static int	IDS_2_INDEX_73	= 73;
	public static int	IDS_2_INDEX_74	= 74;
	public static int	IDS_2_INDEX_75	= 75;
	public static int	IDS_2_INDEX_76	= 76;
	public static int	IDS_2_INDEX_77	= 77;
	public static int	IDS_2_INDEX_78	= 78;
	public static int	IDS_2_INDEX_79	= 79;
	public static int	IDS_2_INDEX_80	= 80;
	public static int	IDS_2_INDEX_81	= 81;
	public static int	IDS_2_INDEX_82	= 82;
	public static int	IDS_2_INDEX_83	= 83;
	public static int	IDS_2_INDEX_84	= 84;
	public static int	IDS_2_INDEX_85	= 85;
	public static int	IDS_2_INDEX_86	= 86;
	public static int	IDS_2_INDEX_87	= 87;
	public static int	IDS_2_INDEX_88	= 88;
	public static int	IDS_2_INDEX_89	= 89;
	public static int	IDS_2_INDEX_90	= 90;
	public static int	IDS_2_INDEX_91	= 91;
	public static int	IDS_2_INDEX_92	= 92;
	public static int	IDS_2_INDEX_93	= 93;
	public static int	IDS_2_INDEX_94	= 94;
	public static int	IDS_2_INDEX_95	= 95;
	public static int	IDS_2_INDEX_96	= 96;
	public static int	IDS_2_INDEX_97	= 97;
	public static int	IDS_2_INDEX_98	= 98;
	public static int	IDS_2_INDEX_99	= 99;
	public static int	IDS_2_INDEX_100	= 100;
	public static int	IDS_2_INDEX_101	= 101;
	public static int	IDS_2_INDEX_102	= 102;
	/**
	 * IDS_2 position 103 is skipped.
	 */
	public static int	IDS_2_INDEX_104	= 104;
	public static int	IDS_2_INDEX_105	= 105;
	public static int	IDS_2_INDEX_106	= 106;
	public static int	IDS_2_INDEX_107	= 107;
	public static int	IDS_2_INDEX_108	= 108;
	public static int	IDS_2_INDEX_109	= 109;
	/**
	 * IDS_2 position 110 is skipped.
	 */
	public static int	IDS_2_INDEX_111	= 111;
	public static int	IDS_2_INDEX_112	= 112;
	public static int	IDS_2_INDEX_113	= 113;
	public static int	IDS_2_INDEX_114	= 114;
	/**
	 * IDS_2 position 115 is skipped; named positions then resume at 116.
	 */
	public static int	IDS_2_INDEX_116	= 116;
	public static int	IDS_2_INDEX_117	= 117;
	public static int	IDS_2_INDEX_118	= 118;
	public static int	IDS_2_INDEX_119	= 119;
	public static int	IDS_2_INDEX_120	= 120;
	public static int	IDS_2_INDEX_121	= 121;
	public static int	IDS_2_INDEX_122	= 122;
	/**
	 * 123 is the last valid IDS_2 position, because the table has 124 entries. Moving any entry in
	 * IDS_2 shifts the meaning of every constant above the change.
	 */
	public static int	IDS_2_INDEX_123	= 123;
	/**
	 * Defaults to 0, the first slot of IDS_3, because it has no initializer. The next IDS_3
	 * constant jumps to 14, so positions 1 to 13 have no names.
	 */
	public static int	IDS_3_INDEX_0;
	public static int	IDS_3_INDEX_14	= 14;
	public static int	IDS_3_INDEX_15	= 15;
	public static int	IDS_3_INDEX_16	= 16;
	public static int	IDS_3_INDEX_17	= 17;
	/**
	 * IDS_3 positions 18 to 24 are skipped between 17 and 25.
	 */
	public static int	IDS_3_INDEX_25	= 25;
	public static int	IDS_3_INDEX_26	= 26;
	public static int	IDS_3_INDEX_27	= 27;
	/**
	 * IDS_3 positions 28 to 33 have no names.
	 */
	public static int	IDS_3_INDEX_34	= 34;
	public static int	IDS_3_INDEX_35	= 35;
	public static int	IDS_3_INDEX_36	= 36;
	/**
	 * After 36 the IDS_3 names resume at 55. From 57 onward the value at each named position is
	 * 2130968894 + (position − 57).
	 */
	public static int	IDS_3_INDEX_55	= 55;
	public static int	IDS_3_INDEX_56	= 56;
	public static int	IDS_3_INDEX_57	= 57;
	public static int	IDS_3_INDEX_58	= 58;
	public static int	IDS_3_INDEX_59	= 59;
	public static int	IDS_3_INDEX_60	= 60;
	public static int	IDS_3_INDEX_61	= 61;
	public static int	IDS_3_INDEX_62	= 62;
	public static int	IDS_3_INDEX_63	= 63;
	public static int	IDS_3_INDEX_64	= 64;
	public static int	IDS_3_INDEX_65	= 65;
	public static int	IDS_3_INDEX_66	= 66;
	public static int	IDS_3_INDEX_67	= 67;
	public static int	IDS_3_INDEX_68	= 68;
	public static int	IDS_3_INDEX_69	= 69;
	public static int	IDS_3_INDEX_70	= 70;
	public static int	IDS_3_INDEX_71	= 71;
	public static int	IDS_3_INDEX_72	= 72;
	public static int	IDS_3_INDEX_73	= 73;
	public static int	IDS_3_INDEX_74	= 74;
	public static int	IDS_3_INDEX_75	= 75;
	public static int	IDS_3_INDEX_76	= 76;
	public static int	IDS_3_INDEX_77	= 77;
	public static int	IDS_3_INDEX_78	= 78;
	public static int	IDS_3_INDEX_79	= 79;
	public static int	IDS_3_INDEX_80	= 80;
	public static int	IDS_3_INDEX_81	= 81;
	public static int	IDS_3_INDEX_82	= 82;
	public static int	IDS_3_INDEX_83	= 83;
	public static int	IDS_3_INDEX_84	= 84;
	public static int	IDS_3_INDEX_85	= 85;
	public static int	IDS_3_INDEX_86	= 86;
	public static int	IDS_3_INDEX_87	= 87;
	public static int	IDS_3_INDEX_88	= 88;
	public static int	IDS_3_INDEX_89	= 89;
	public static int	IDS_3_INDEX_90	= 90;
	public static int	IDS_3_INDEX_91	= 91;
	public static int	IDS_3_INDEX_92	= 92;
	public static int	IDS_3_INDEX_93	= 93;
	public static int	IDS_3_INDEX_94	= 94;
	public static int	IDS_3_INDEX_95	= 95;
	public static int	IDS_3_INDEX_96	= 96;
	public static int	IDS_3_INDEX_97	= 97;
	public static int	IDS_3_INDEX_98	= 98;
	public static int	IDS_3_INDEX_99	= 99;
	public static int	IDS_3_INDEX_100	= 100;
	public static int	IDS_3_INDEX_101	= 101;
	public static int	IDS_3_INDEX_102	= 102;
	public static int	IDS_3_INDEX_103	= 103;
	public static int	IDS_3_INDEX_104	= 104;
	public static int	IDS_3_INDEX_105	= 105;
	public static int	IDS_3_INDEX_106	= 106;
	public static int	IDS_3_INDEX_107	= 107;
	public static int	IDS_3_INDEX_108	= 108;
	public static int	IDS_3_INDEX_109	= 109;
	public static int	IDS_3_INDEX_110	= 110;
	public static int	IDS_3_INDEX_111	= 111;
	public static int	IDS_3_INDEX_112	= 112;
	public static int	IDS_3_INDEX_113	= 113;
	/**
	 * 114 is the last valid IDS_3 position; that table's length is 115.
	 */
	public static int	IDS_3_INDEX_114	= 114;
	/**
	 * Starts at the default value 0. The IDS_6 constants reuse the numbers of the IDS_2 ones, but
	 * they are separate fields. Past position 33, the same number names a different value in each
	 * table.
	 */
	public static int	IDS_6_INDEX_0;
	public static int	IDS_6_INDEX_1	= 1;
	public static int	IDS_6_INDEX_2	= 2;
	public static int	IDS_6_INDEX_3	= 3;
	public static int	IDS_6_INDEX_4	= 4;
	public static int	IDS_6_INDEX_5	= 5;
	public static int	IDS_6_INDEX_6	= 6;
	public static int	IDS_6_INDEX_7	= 7;
	public static int	IDS_6_INDEX_8	= 8;
	public static int	IDS_6_INDEX_13	= 13;
	public static int	IDS_6_INDEX_14	= 14;
	public static int	IDS_6_INDEX_15	= 15;
	public static int	IDS_6_INDEX_16	= 16;
	public static int	IDS_6_INDEX_17	= 17;
	public static int	IDS_6_INDEX_18	= 18;
	public static int	IDS_6_INDEX_19	= 19;
	public static int	IDS_6_INDEX_20	= 20;
	public static int	IDS_6_INDEX_21	= 21;
	public static int	IDS_6_INDEX_22	= 22;
	public static int	IDS_6_INDEX_23	= 23;
	public static int	IDS_6_INDEX_24	= 24;
	public static int	IDS_6_INDEX_25	= 25;
	public static int	IDS_6_INDEX_26	= 26;
	public static int	IDS_6_INDEX_28	= 28;
	public static int	IDS_6_INDEX_29	= 29;
	public static int	IDS_6_INDEX_30	= 30;
	public static int	IDS_6_INDEX_31	= 31;
	public static int	IDS_6_INDEX_32	= 32;
	public static int	IDS_6_INDEX_33	= 33;
	/**
	 * IDS_6[34] is 2130968776. In IDS_2 that value sits at 35, which is why IDS_6 has its own
	 * constant.
	 */
	public static int	IDS_6_INDEX_34	= 34;
	public static int	IDS_6_INDEX_54	= 54;
	public static int	IDS_6_INDEX_55	= 55;
	public static int	IDS_6_INDEX_56	= 56;
	public static int	IDS_6_INDEX_57	= 57;
	public static int	IDS_6_INDEX_58	= 58;
	public static int	IDS_6_INDEX_59	= 59;
	public static int	IDS_6_INDEX_60	= 60;
	/**
	 * IDS_6 positions 61 to 63 are skipped between 60 and 64.
	 */
	public static int	IDS_6_INDEX_64	= 64;
	public static int	IDS_6_INDEX_65	= 65;
	public static int	IDS_6_INDEX_66	= 66;
	public static int	IDS_6_INDEX_67	= 67;
	public static int	IDS_6_INDEX_68	= 68;
	public static int	IDS_6_INDEX_69	= 69;
	public static int	IDS_6_INDEX_70	= 70;
	public static int	IDS_6_INDEX_71	= 71;
	public static int	IDS_6_INDEX_72	= 72;
	public static int	IDS_6_INDEX_73	= 73;
	public static int	IDS_6_INDEX_74	= 74;
	public static int	IDS_6_INDEX_75	= 75;
	public static int	IDS_6_INDEX_76	= 76;
	public static int	IDS_6_INDEX_77	= 77;
	public static int	IDS_6_INDEX_78	= 78;
	public static int	IDS_6_INDEX_79	= 79;
	public static int	IDS_6_INDEX_80	= 80;
	public static int	IDS_6_INDEX_81	= 81;
	public static int	IDS_6_INDEX_82	= 82;
	public static int	IDS_6_INDEX_83	= 83;
	/**
	 * IDS_6 positions 84 and 86 have no named constant.
	 */
	public static int	IDS_6_INDEX_85	= 85;
	public static int	IDS_6_INDEX_87	= 87;
	public static int	IDS_6_INDEX_88	= 88;
	public static int	IDS_6_INDEX_89	= 89;
	public static int	IDS_6_INDEX_90	= 90;
	public static int	IDS_6_INDEX_91	= 91;
	public static int	IDS_6_INDEX_92	= 92;
	/**
	 * IDS_6 positions 93 and 99 are skipped.
	 */
	public static int	IDS_6_INDEX_94	= 94;
	public static int	IDS_6_INDEX_95	= 95;
	public static int	IDS_6_INDEX_96	= 96;
	public static int	IDS_6_INDEX_97	= 97;
	public static int	IDS_6_INDEX_98	= 98;
	public static int	IDS_6_INDEX_100	= 100;
	public static int	IDS_6_INDEX_101	= 101;
	public static int	IDS_6_INDEX_102	= 102;
	public static int	IDS_6_INDEX_103	= 103;
	public static int	IDS_6_INDEX_104	= 104;
	public static int	IDS_6_INDEX_105	= 105;
	public static int	IDS_6_INDEX_106	= 106;
	/**
	 * 107 is the last valid IDS_6 position; the table holds 108 entries.
	 */
	public static int	IDS_6_INDEX_107	= 107;
	/**
	 * Defaults to 0; together with 1 to 10 below, this covers every slot of the eleven-entry
	 * IDS_8.
	 */
	public static int	IDS_8_INDEX_0;
	public static int	IDS_8_INDEX_1	= 1;
	public static int	IDS_8_INDEX_2	= 2;
	public static int	IDS_8_INDEX_3	= 3;
	public static int	IDS_8_INDEX_4	= 4;
	public static int	IDS_8_INDEX_5	= 5;
	public static int	IDS_8_INDEX_6	= 6;
	public static int	IDS_8_INDEX_7	= 7;
	public static int	IDS_8_INDEX_8	= 8;
	public static int	IDS_8_INDEX_9	= 9;
	public static int	IDS_8_INDEX_10	= 10;
	/**
	 * Defaults to 0. The IDS_11 names run to 18 but leave out 16.
	 */
	public static int	IDS_11_INDEX_0;
	public static int	IDS_11_INDEX_1	= 1;
	public static int	IDS_11_INDEX_2	= 2;
	public static int	IDS_11_INDEX_3	= 3;
	public static int	IDS_11_INDEX_4	= 4;
	public static int	IDS_11_INDEX_5	= 5;
	public static int	IDS_11_INDEX_6	= 6;
	public static int	IDS_11_INDEX_7	= 7;
	public static int	IDS_11_INDEX_8	= 8;
	public static int	IDS_11_INDEX_9	= 9;
	public static int	IDS_11_INDEX_10	= 10;
	public static int	IDS_11_INDEX_11	= 11;
	public static int	IDS_11_INDEX_12	= 12;
	public static int	IDS_11_INDEX_13	= 13;
	public static int	IDS_11_INDEX_14	= 14;
	public static int	IDS_11_INDEX_15	= 15;
	/**
	 * IDS_11 position 16 (2130969274) has no constant; 17 and 18 are the last two slots.
	 */
	public static int	IDS_11_INDEX_17	= 17;
	public static int	IDS_11_INDEX_18	= 18;
	/**
	 * Defaults to 0, and constants follow for every IDS_12 position up to 20, the last slot.
	 */
	public static int	IDS_12_INDEX_0;
	public static int	IDS_12_INDEX_1	= 1;
	public static int	IDS_12_INDEX_2	= 2;
	public static int	IDS_12_INDEX_3	= 3;
	public static int	IDS_12_INDEX_4	= 4;
	public static int	IDS_12_INDEX_5	= 5;
	public static int	IDS_12_INDEX_6	= 6;
	public static int	IDS_12_INDEX_7	= 7;
	public static int	IDS_12_INDEX_8	= 8;
	public static int	IDS_12_INDEX_9	= 9;
	public static int	IDS_12_INDEX_10	= 10;
	public static int	IDS_12_INDEX_11	= 11;
	public static int	IDS_12_INDEX_12	= 12;
	public static int	IDS_12_INDEX_13	= 13;
	public static int	IDS_12_INDEX_14	= 14;
	public static int	IDS_12_INDEX_15	= 15;
	public static int	IDS_12_INDEX_16	= 16;
	public static int	IDS_12_INDEX_17	= 17;
	public static int	IDS_12_INDEX_18	= 18;
	public static int	IDS_12_INDEX_19	= 19;
	public static int	IDS_12_INDEX_20	= 20;
	/**
	 * Defaults to 0; IDS_16 is fully covered by the constants 0 to 11.
	 */
	public static int	IDS_16_INDEX_0;
	public static int	IDS_16_INDEX_1	= 1;
	public static int	IDS_16_INDEX_2	= 2;
	public static int	IDS_16_INDEX_3	= 3;
	public static int	IDS_16_INDEX_4	= 4;
	public static int	IDS_16_INDEX_5	= 5;
	public static int	IDS_16_INDEX_6	= 6;
	public static int	IDS_16_INDEX_7	= 7;
	public static int	IDS_16_INDEX_8	= 8;
	public static int	IDS_16_INDEX_9	= 9;
	public static int	IDS_16_INDEX_10	= 10;
	public static int	IDS_16_INDEX_11	= 11;
	/**
	 * Defaults to 0. The IDS_17 names skip 16 and 19, which hold 2130969297 and 2130969300.
	 */
	public static int	IDS_17_INDEX_0;
	public static int	IDS_17_INDEX_1	= 1;
	public static int	IDS_17_INDEX_2	= 2;
	public static int	IDS_17_INDEX_3	= 3;
	public static int	IDS_17_INDEX_4	= 4;
	public static int	IDS_17_INDEX_5	= 5;
	public static int	IDS_17_INDEX_6	= 6;
	public static int	IDS_17_INDEX_7	= 7;
	public static int	IDS_17_INDEX_8	= 8;
	public static int	IDS_17_INDEX_9	= 9;
	public static int	IDS_17_INDEX_10	= 10;
	public static int	IDS_17_INDEX_11	= 11;
	public static int	IDS_17_INDEX_12	= 12;
	public static int	IDS_17_INDEX_13	= 13;
	public static int	IDS_17_INDEX_14	= 14;
	public static int	IDS_17_INDEX_15	= 15;
	public static int	IDS_17_INDEX_17	= 17;
	public static int	IDS_17_INDEX_18	= 18;
	/**
	 * 20 is the last IDS_17 slot, holding 2130969301.
	 */
	public static int	IDS_17_INDEX_20	= 20;
	/**
	 * Defaults to 0; IDS_18 positions 0 to 12 are all named.
	 */
	public static int	IDS_18_INDEX_0;
	public static int	IDS_18_INDEX_1	= 1;
	public static int	IDS_18_INDEX_2	= 2;
	public static int	IDS_18_INDEX_3	= 3;
	public static int	IDS_18_INDEX_4	= 4;
	public static int	IDS_18_INDEX_5	= 5;
	public static int	IDS_18_INDEX_6	= 6;
	public static int	IDS_18_INDEX_7	= 7;
	public static int	IDS_18_INDEX_8	= 8;
	public static int	IDS_18_INDEX_9	= 9;
	public static int	IDS_18_INDEX_10	= 10;
	public static int	IDS_18_INDEX_11	= 11;
	public static int	IDS_18_INDEX_12	= 12;
	/**
	 * Defaults to 0. The IDS_19 constants name selected positions up to 71, leaving several gaps.
	 */
	public static int	IDS_19_INDEX_0;
	public static int	IDS_19_INDEX_1	= 1;
	public static int	IDS_19_INDEX_2	= 2;
	public static int	IDS_19_INDEX_3	= 3;
	public static int	IDS_19_INDEX_4	= 4;
	public static int	IDS_19_INDEX_5	= 5;
	public static int	IDS_19_INDEX_6	= 6;
	public static int	IDS_19_INDEX_7	= 7;
	public static int	IDS_19_INDEX_8	= 8;
	public static int	IDS_19_INDEX_9	= 9;
	public static int	IDS_19_INDEX_10	= 10;
	public static int	IDS_19_INDEX_11	= 11;
	public static int	IDS_19_INDEX_12	= 12;
	public static int	IDS_19_INDEX_13	= 13;
	/**
	 * IDS_19 position 14 has no named constant.
	 */
	public static int	IDS_19_INDEX_15	= 15;
	public static int	IDS_19_INDEX_16	= 16;
	public static int	IDS_19_INDEX_17	= 17;
	public static int	IDS_19_INDEX_18	= 18;
	public static int	IDS_19_INDEX_19	= 19;
	/**
	 * IDS_19 positions 20 and 21 are skipped.
	 */
	public static int	IDS_19_INDEX_22	= 22;
	public static int	IDS_19_INDEX_23	= 23;
	public static int	IDS_19_INDEX_24	= 24;
	public static int	IDS_19_INDEX_25	= 25;
	public static int	IDS_19_INDEX_26	= 26;
	public static int	IDS_19_INDEX_27	= 27;
	public static int	IDS_19_INDEX_28	= 28;
	public static int	IDS_19_INDEX_29	= 29;
	public static int	IDS_19_INDEX_30	= 30;
	public static int	IDS_19_INDEX_31	= 31;
	public static int	IDS_19_INDEX_32	= 32;
	public static int	IDS_19_INDEX_33	= 33;
	public static int	IDS_19_INDEX_34	= 34;
	/**
	 * IDS_19 positions 35 and 36 are skipped.
	 */
	public static int	IDS_19_INDEX_37	= 37;
	public static int	IDS_19_INDEX_38	= 38;
	public static int	IDS_19_INDEX_39	= 39;
	public static int	IDS_19_INDEX_40	= 40;
	public static int	IDS_19_INDEX_41	= 41;
	public static int	IDS_19_INDEX_42	= 42;
	public static int	IDS_19_INDEX_43	= 43;
	public static int	IDS_19_INDEX_44	= 44;
	public static int	IDS_19_INDEX_45	= 45;
	public static int	IDS_19_INDEX_46	= 46;
	public static int	IDS_19_INDEX_47	= 47;
	public static int	IDS_19_INDEX_48	= 48;
	public static int	IDS_19_INDEX_49	= 49;
	public static int	IDS_19_INDEX_50	= 50;
	public static int	IDS_19_INDEX_51	= 51;
	public static int	IDS_19_INDEX_52	= 52;
	public static int	IDS_19_INDEX_53	= 53;
	public static int	IDS_19_INDEX_54	= 54;
	public static int	IDS_19_INDEX_55	= 55;
	public static int	IDS_19_INDEX_56	= 56;
	/**
	 * Position 57 of IDS_19 has no constant.
	 */
	public static int	IDS_19_INDEX_58	= 58;
	public static int	IDS_19_INDEX_59	= 59;
	public static int	IDS_19_INDEX_60	= 60;
	public static int	IDS_19_INDEX_61	= 61;
	public static int	IDS_19_INDEX_62	= 62;
	/**
	 * Position 63 of IDS_19 is skipped.
	 */
	public static int	IDS_19_INDEX_64	= 64;
	public static int	IDS_19_INDEX_65	= 65;
	public static int	IDS_19_INDEX_66	= 66;
	public static int	IDS_19_INDEX_67	= 67;
	public static int	IDS_19_INDEX_68	= 68;
	public static int	IDS_19_INDEX_69	= 69;
	/**
	 * IDS_19[71] is 2130968951. Position 70 and positions 72 to 75 have no constants.
	 */
	public static int	IDS_19_INDEX_71	= 71;
	/**
	 * Defaults to 0; IDS_21 positions 0 to 9 are all named.
	 */
	public static int	IDS_21_INDEX_0;
	public static int	IDS_21_INDEX_1	= 1;
	public static int	IDS_21_INDEX_2	= 2;
	public static int	IDS_21_INDEX_3	= 3;
	public static int	IDS_21_INDEX_4	= 4;
	public static int	IDS_21_INDEX_5	= 5;
	public static int	IDS_21_INDEX_6	= 6;
	public static int	IDS_21_INDEX_7	= 7;
	public static int	IDS_21_INDEX_8	= 8;
	public static int	IDS_21_INDEX_9	= 9;
	/**
	 * Defaults to 0; the six IDS_25 slots are all named.
	 */
	public static int	IDS_25_INDEX_0;
	public static int	IDS_25_INDEX_1	= 1;
	public static int	IDS_25_INDEX_2	= 2;
	public static int	IDS_25_INDEX_3	= 3;
	public static int	IDS_25_INDEX_4	= 4;
	public static int	IDS_25_INDEX_5	= 5;
	/**
	 * Defaults to 0, the first of IDS_26's two slots.
	 */
	public static int	IDS_26_INDEX_0;
	public static int	IDS_26_INDEX_1	= 1;
	/**
	 * Defaults to 0; IDS_28_INDEX_1 below names the other IDS_28 slot.
	 */
	public static int	IDS_28_INDEX_0;
	public static int	IDS_28_INDEX_1	= 1;
	/**
	 * Defaults to 0; the constants below cover IDS_29 positions 0 to 18.
	 */
	public static int	IDS_29_INDEX_0;
	public static int	IDS_29_INDEX_1	= 1;
	public static int	IDS_29_INDEX_2	= 2;
	public static int	IDS_29_INDEX_3	= 3;
	public static int	IDS_29_INDEX_4	= 4;
	public static int	IDS_29_INDEX_5	= 5;
	public static int	IDS_29_INDEX_6	= 6;
	public static int	IDS_29_INDEX_7	= 7;
	public static int	IDS_29_INDEX_8	= 8;
	public static int	IDS_29_INDEX_9	= 9;
	public static int	IDS_29_INDEX_10	= 10;
	public static int	IDS_29_INDEX_11	= 11;
	public static int	IDS_29_INDEX_12	= 12;
	public static int	IDS_29_INDEX_13	= 13;
	public static int	IDS_29_INDEX_14	= 14;
	public static int	IDS_29_INDEX_15	= 15;
	public static int	IDS_29_INDEX_16	= 16;
	public static int	IDS_29_INDEX_17	= 17;
	public static int	IDS_29_INDEX_18	= 18;
	/**
	 * Defaults to 0. IDS_30 has five slots but no constant for position 2.
	 */
	public static int	IDS_30_INDEX_0;
	public static int	IDS_30_INDEX_1	= 1;
	/**
	 * Jumps from 1 to 3, so IDS_30[2] is reached only by a literal.
	 */
	public static int	IDS_30_INDEX_3	= 3;
	public static int	IDS_30_INDEX_4	= 4;
	/**
	 * Defaults to 0; with the next line, both IDS_31 slots are named.
	 */
	public static int	IDS_31_INDEX_0;
	public static int	IDS_31_INDEX_1	= 1;
	/**
	 * Defaults to 0, the only valid position in the one-entry IDS_32.
	 */
	public static int	IDS_32_INDEX_0;
	/**
	 * Defaults to 0; the twelve IDS_34 slots are each named.
	 */
	public static int	IDS_34_INDEX_0;
	public static int	IDS_34_INDEX_1	= 1;
	public static int	IDS_34_INDEX_2	= 2;
	public static int	IDS_34_INDEX_3	= 3;
	public static int	IDS_34_INDEX_4	= 4;
	public static int	IDS_34_INDEX_5	= 5;
	public static int	IDS_34_INDEX_6	= 6;
	public static int	IDS_34_INDEX_7	= 7;
	public static int	IDS_34_INDEX_8	= 8;
	public static int	IDS_34_INDEX_9	= 9;
	public static int	IDS_34_INDEX_10	= 10;
	public static int	IDS_34_INDEX_11	= 11;
	/**
	 * Defaults to 0; IDS_35 positions 0 to 10 are each named.
	 */
	public static int	IDS_35_INDEX_0;
	public static int	IDS_35_INDEX_1	= 1;
	public static int	IDS_35_INDEX_2	= 2;
	public static int	IDS_35_INDEX_3	= 3;
	public static int	IDS_35_INDEX_4	= 4;
	public static int	IDS_35_INDEX_5	= 5;
	public static int	IDS_35_INDEX_6	= 6;
	public static int	IDS_35_INDEX_7	= 7;
	public static int	IDS_35_INDEX_8	= 8;
	public static int	IDS_35_INDEX_9	= 9;
	public static int	IDS_35_INDEX_10	= 10;
	/**
	 * Defaults to 0; IDS_36 positions 0 to 4 are all named.
	 */
	public static int	IDS_36_INDEX_0;
	public static int	IDS_36_INDEX_1	= 1;
	public static int	IDS_36_INDEX_2	= 2;
	public static int	IDS_36_INDEX_3	= 3;
	public static int	IDS_36_INDEX_4	= 4;
	/**
	 * Defaults to 0; the constants run through 14, the last slot of IDS_37.
	 */
	public static int	IDS_37_INDEX_0;
	public static int	IDS_37_INDEX_1	= 1;
	public static int	IDS_37_INDEX_2	= 2;
	public static int	IDS_37_INDEX_3	= 3;
	public static int	IDS_37_INDEX_4	= 4;
	public static int	IDS_37_INDEX_5	= 5;
	public static int	IDS_37_INDEX_6	= 6;
	public static int	IDS_37_INDEX_7	= 7;
	public static int	IDS_37_INDEX_8	= 8;
	public static int	IDS_37_INDEX_9	= 9;
	public static int	IDS_37_INDEX_10	= 10;
	public static int	IDS_37_INDEX_11	= 11;
	public static int	IDS_37_INDEX_12	= 12;
	public static int	IDS_37_INDEX_13	= 13;
	public static int	IDS_37_INDEX_14	= 14;
	/**
	 * Gets the default 0 with no initializer, the only valid position in the one-entry IDS_38.
	 */
	public static int	IDS_38_INDEX_0;
}
