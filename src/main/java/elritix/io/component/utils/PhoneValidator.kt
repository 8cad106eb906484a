package elritix.io.component.utils

/**
 * Mainland China mobile numbers: 11 digits starting with 1.
 */
object PhoneValidator {

    /**
     * The whole string must match, so spaces, dashes or a +86 prefix fail; null is false.
     */
    @JvmStatic
    fun isValid(phone: String?): Boolean = phone != null && phone.matches(Regex("1\\d{10}"))
}

fun String.isPhone(): Boolean = PhoneValidator.isValid(this)
