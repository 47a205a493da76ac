/*
 * Describes the Google sign-in option as a SocialConnect, with its icon and title resources,
 * lowercase query string and LandaZoConnectType. Since every field is fixed per class, the
 * Parcelable side only moves one int marker, and CREATOR rebuilds the object from scratch.
 */
package landaZo.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.Locale
import landaZo.core.R

internal class GoogleConnect : SocialConnect {
  @DrawableRes
  override val iconRes: Int = R.drawable.landazo_core_ic_google

  @StringRes
  override val titleRes: Int = R.string.landazo_core_google

  /**
   * Lowercasing with Locale.ENGLISH makes the query independent of the device locale.
   */
  override val query: String = "GOOGLE".lowercase(Locale.ENGLISH)
  override val type: LandaZoConnectType = LandaZoConnectType.GOOGLE

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Only this one int is written, and createFromParcel reads and ignores it to keep reads and
    // writes in step.
    parcel.writeInt(1)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<GoogleConnect> {
      override fun createFromParcel(parcel: Parcel): GoogleConnect {
        parcel.readInt() // the marker value written in writeToParcel
        return GoogleConnect()
      }

      override fun newArray(size: Int): Array<GoogleConnect?> {
        return arrayOfNulls(size)
      }
    }
  }
}
