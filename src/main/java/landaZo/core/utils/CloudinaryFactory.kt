/*
 * Uploads an image to Cloudinary in two steps: a signing use case signs a public_id and timestamp
 * string, then a Retrofit call posts the image with that signature. One Retrofit instance is built
 * in init with body logging and one-minute timeouts, and getInstance hands out a shared
 * CloudinaryFactory. uploadToCloudinary runs in a coroutine, and its result arrives later through
 * onSuccess with width and height, or through onFailure with a message.
 */
package landaZo.core.utils

import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.domain.usecase.CloudinarySignUseCase
import landaZo.core.utils.logger.OWLogger

class CloudinaryFactory {
    private val retrofitCloudinary: Retrofit

    init {
        val loggingInterceptor = HttpLoggingInterceptor()
        // BODY logs full request and response bodies, which here include imageData and the
        // signature.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(1L, TimeUnit.MINUTES)
            .readTimeout(1L, TimeUnit.MINUTES)
            .writeTimeout(1L, TimeUnit.MINUTES)
            .addInterceptor(loggingInterceptor)

        retrofitCloudinary = Retrofit.Builder()
            .baseUrl("https://api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(clientBuilder.build())
            .build()
    }

    /**
     * This is a getter, so every access calls create and builds a new CloudinaryApi proxy over the
     * same Retrofit.
     */
    private val cloudinaryApi: CloudinaryApi
        get() = retrofitCloudinary.create(CloudinaryApi::class.java)

    suspend fun uploadToCloudinary(
        cloudinarySignUseCase: CloudinarySignUseCase,
        postId: String,
        publicId: String,
        imageData: String,
        onSuccess: (Int, Int) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Whole seconds since the epoch, e.g. 1700000000123 ms gives
        // "1700000000". This exact string is both signed and sent.
        val timestamp = (Date().time / 1000).toString()
        // The signed text must carry the same public_id and timestamp that the upload sends, or
        // Cloudinary rejects the signature.
        val body = CloudinaryLoginRequest("public_id=$publicId&timestamp=$timestamp")
        try {
            val inParams =
                CloudinarySignUseCase.InParams(postId, body)
            cloudinarySignUseCase.execute(inParams).let { cloudinarySignature ->
                uploadImage(
                    cloudinarySignature,
                    imageData,
                    publicId,
                    timestamp,
                    onSuccess,
                    onFailure
                )
            }
        } catch (e: Exception) {
            // An exception while signing is logged and passed to onFailure as its toString, and
            // uploadImage is then never called.
            OWLogger.e(e.message.orEmpty(), e)
            onFailure(e.toString())
        }
    }

    private fun uploadImage(
        cloudinarySignature: String,
        imageData: String,
        guid: String,
        timestamp: String,
        onSuccess: (Int, Int) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val uploadRequest = CloudinaryUploadRequest(
            cloudinarySignature,
            imageData,
            "YOUR_CLOUDINARY_API_KEY",
            timestamp,
            guid
        )
        try {
            // enqueue returns at once, so uploadToCloudinary finishes before the upload does, and
            // results come only through the callbacks.
            cloudinaryApi.upload(uploadRequest).enqueue(object : Callback<CloudinaryUploadResponse> {

                override fun onResponse(
                    call: Call<CloudinaryUploadResponse>,
                    response: Response<CloudinaryUploadResponse>
                ) {
                    // A non-null error body sends its raw text to onFailure. Otherwise a non-null
                    // body sends width and height to onSuccess. If both are null, neither callback
                    // runs.
                    response.errorBody()?.let {
                        onFailure(it.string())
                    } ?: run {
                        response.body()?.also {
                            onSuccess(it.width, it.height)
                        }
                    }
                }

                override fun onFailure(call: Call<CloudinaryUploadResponse>, t: Throwable) {
                    OWLogger.e(t.message.orEmpty(), t)
                    onFailure(t.toString())
                }
            })
        } catch (e: Exception) {
            OWLogger.e(e.message.orEmpty(), e)
            onFailure(e.toString())
        }
    }

    companion object {
        /**
         * Created on the first getInstance call and returned on every later call.
         */
        private var mInstance: CloudinaryFactory? = null

        fun getInstance(): CloudinaryFactory = mInstance ?: CloudinaryFactory().also {
            mInstance = it
        }
    }
}
