/*
 * Property delegate that calls onChange after an assignment only when the new value differs from
 * the old one, so writing an equal value stays silent.
 */
package group.deny.reader.config

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 属性值发生变化时触发回调
 */
class ObservableDelegate<T>(
  value: T,
  private val onChange: () -> Unit,
) : ObservableProperty<T>(value) {

  override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
    super.afterChange(property, oldValue, newValue)
    if (oldValue != newValue) {
      onChange.invoke()
    }
  }
}
