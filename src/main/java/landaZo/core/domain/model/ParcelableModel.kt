package landaZo.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A model that travels in a parcel as its serialized form, read back with [modelCreator].
 */
interface ParcelableModel : Parcelable, Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)
}

@Suppress("DEPRECATION")
inline fun <reified T : ParcelableModel> modelCreator() = object : Parcelable.Creator<T> {
    override fun createFromParcel(parcel: Parcel) = parcel.readSerializable() as T

    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}
