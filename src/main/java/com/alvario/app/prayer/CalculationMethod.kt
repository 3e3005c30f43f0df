/*
 * Lists the selectable calculation methods, each with a stored id and a display name. Each method
 * maps to a Fajr angle, an Isha angle and a Maghrib offset in minutes.
 */
package com.alvario.app.prayer

enum class CalculationMethod(val id: String, val displayName: String) {
    MWL("mwl", "MWL"),
    ISNA("isna", "ISNA"),
    EGYPTIAN("egyptian", "Egyptian"),
    UM_AL_QURA("umalQura", "Ümmü-l Qura"),
    UM_AL_QURA_JAFARI("umalQuraJafari", "Ümmü-l Qura (Cəfəri)"),
    KARACHI("karachi", "Karachi"),
    JAFARI("jafari", "Cəfəri (Tehran)");

    companion object {
        fun fromId(id: String?): CalculationMethod =
            entries.firstOrNull { it.id == id } ?: UM_AL_QURA_JAFARI
    }

    data class Params(
        val fajrAngle: Double,
        val ishaAngle: Double,
        val maghribOffsetMin: Double,
    )

    /**
     * Builds a new Params on every access. UM_AL_QURA_JAFARI and JAFARI give identical values (16,
     * 14, 4), and they are the only methods with a non-zero Maghrib offset.
     */
    val params: Params
        get() = when (this) {
            MWL -> Params(18.0, 17.0, 0.0)
            ISNA -> Params(15.0, 15.0, 0.0)
            EGYPTIAN -> Params(19.5, 17.5, 0.0)
            UM_AL_QURA -> Params(18.5, 18.5, 0.0)
            UM_AL_QURA_JAFARI -> Params(16.0, 14.0, 4.0)
            KARACHI -> Params(18.0, 18.0, 0.0)
            JAFARI -> Params(16.0, 14.0, 4.0)
        }
}
