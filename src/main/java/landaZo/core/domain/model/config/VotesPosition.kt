/*
 * Sets where vote controls are placed, and Gson maps each JSON string to its constant through
 * @SerializedName.
 */
package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName

enum class VotesPosition {
    @SerializedName("default") DEFAULT,
    @SerializedName("startBottom") START_BOTTOM,
    @SerializedName("endBottom") END_BOTTOM
}
