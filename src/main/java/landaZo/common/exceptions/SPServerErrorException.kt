/*
 * Server error exception whose message reads "<code> <message>"; the status code and raw error
 * body stay readable as fields.
 */
package landaZo.common.exceptions

import landaZo.common.SpotException
import okhttp3.ResponseBody

class SPServerErrorException(val code: Int, message: String?, val errorBody: ResponseBody?) :
    SpotException("$code $message")
