/*
 * Lists weapon and glove kinds, grouped by comments into pistols, rifles, SMGs, other guns, knives
 * and gloves. The constants carry no fields, so only their name and ordinal tell them apart, and
 * ordinal() follows declaration order, so inserting or reordering constants changes those values.
 */
package welrarix.casesimulatorultimate.insp;

public enum SkinType {

//PISTOLS
    CZ75,
    DESERT_EAGLE,
    DUAL_BERETTAS,
    FIVE_SEVEN,
    GLOCK18,
    P250,
    P2000,
    R8_REVOLVER,
    TEC9,
    USP_S,
    ZEUS,

//RIFLES
    AK_47, AUG, AWP, FAMAS, G3SG1, GALIL_AR, M4A1_S, M4A4, SCAR_20, SG_553, SSG_08,

//SMGS
    MAC_10, MP5_SD, MP7, MP9, PP_BIZON, P90, UMP_45,

//OTHER GUNS
    MAG_7,
                       NOVA,
                       SAWED_OFF, XM1014,
                       M249, NEGEV,
//KNIVES
    BAYONET,

    BOWIE_KNIFE,
    BUTTERFLY_KNIFE,
    CLASSIC_KNIFE,
    FALCHION_KNIFE,
    FLIP_KNIFE,
    GUT_KNIFE,
    HUNTSMAN_KNIFE,
    KARAMBIT,
    M9_BAYONET,
    NAVAJA_KNIFE,
    NOMAD_KNIFE,
    PARACORD_KNIFE,
    SHADOW_DAGGERS,
    SKELETON_KNIFE,

    STILETTO_KNIFE,
    SURVIVAL_KNIFE,
    TALON_KNIFE,
    URSUS_KNIFE,
    KUKRI_KNIFE,
//GLOVES
    BLOODHOUND_GLOVES,
    BROKEN_FANG_GLOVES,
    DRIVER_GLOVES,
    HAND_WRAPS,
    HYDRA_GLOVES,
    MOTO_GLOVES,
    SPECIALIST_GLOVES,
    SPORT_GLOVES;
}
