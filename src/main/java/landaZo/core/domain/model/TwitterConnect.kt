/*
 * Describes the Twitter sign-in option as a SocialConnect: icon and title resources, a lowercase
 * query string and the matching LandaZoConnectType. Nothing varies between instances, so
 * writeToParcel stores a single int and CREATOR reads that int and returns a new TwitterConnect.
 */
package landaZo.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.Locale
import landaZo.core.R

internal class TwitterConnect : SocialConnect {
  @DrawableRes
  override val iconRes: Int = R.drawable.landazo_core_ic_twitter

  @StringRes
  override val titleRes: Int = R.string.landazo_core_twitter

  /**
   * Locale.ENGLISH is passed so the lowercase query does not change with the device locale, which
   * matters here because the name contains an I.
   */
  override val query: String = "TWITTER".lowercase(Locale.ENGLISH)
  override val type: LandaZoConnectType = LandaZoConnectType.TWITTER
  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The value is not checked on read; it only keeps the write and the read in step by one int.
    parcel.writeInt(1)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<TwitterConnect> {
      override fun createFromParcel(parcel: Parcel): TwitterConnect {
        parcel.readInt() // the marker value written in writeToParcel
        return TwitterConnect()
      }

      override fun newArray(size: Int): Array<TwitterConnect?> {
        return arrayOfNulls(size)
      }
    }
  }
}
