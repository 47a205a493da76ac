/*
 * Describes the Facebook sign-in option as a SocialConnect, with an icon and title resource, a
 * lowercase query string and its LandaZoConnectType. No field depends on the instance, so
 * parceling writes one int marker and unparceling reads it back and builds a fresh
 * FacebookConnect.
 */
package landaZo.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.Locale
import landaZo.core.R

internal class FacebookConnect : SocialConnect {
  @DrawableRes
  override val iconRes: Int = R.drawable.landazo_core_ic_facebook

  @StringRes
  override val titleRes: Int = R.string.landazo_core_facebook

  /**
   * A fixed Locale.ENGLISH keeps the lowercased query the same whatever the device locale is.
   */
  override val query: String = "FACEBOOK".lowercase(Locale.ENGLISH)

  override val type: LandaZoConnectType = LandaZoConnectType.FACEBOOK
  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The marker carries no data; createFromParcel discards it after reading so both sides move
    // the parcel by one int.
    parcel.writeInt(1)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<FacebookConnect> {
      override fun createFromParcel(parcel: Parcel): FacebookConnect {
        parcel.readInt() // the marker value written in writeToParcel
        return FacebookConnect()
      }

      override fun newArray(size: Int): Array<FacebookConnect?> {
        return arrayOfNulls(size)
      }
    }
  }
}
