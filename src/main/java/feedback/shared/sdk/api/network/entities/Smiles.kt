/*
 * Groups five rating smiles that Gson maps from the JSON keys "0" to "4" via SerializedName.
 */
package feedback.shared.sdk.api.network.entities

import com.google.gson.annotations.SerializedName

/**
 * Класс, хранящий набор смайлов с ключами от "0" до "4"
 * @see Smile
 * @see SerializedName
 * */
data class Smiles(
    @SerializedName("0") val zero: Smile,
    @SerializedName("1") val one: Smile,
    @SerializedName("2") val two: Smile,
    @SerializedName("3") val three: Smile,
    @SerializedName("4") val four: Smile
) {
    /**
     * Combines the five smile hashes in key order with multiplier 31, consistent with data-class
     * equality over the same fields.
     */
    override fun hashCode(): Int {
        var result = zero.hashCode()
        result = 31 * result + one.hashCode()
        result = 31 * result + two.hashCode()
        result = 31 * result + three.hashCode()
        result = 31 * result + four.hashCode()
        return result
    }
}
