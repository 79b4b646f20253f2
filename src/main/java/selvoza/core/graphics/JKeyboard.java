package selvoza.core.graphics;

/**
 * Placeholder for keyboard state queries.<i>
 * Warning: Not implemented
 */
@Deprecated
interface JKeyboard {
}
