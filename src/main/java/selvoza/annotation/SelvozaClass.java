/*
 * Declares a marker annotation with no elements and default class-file retention.
 */
package selvoza.annotation;

public @interface SelvozaClass {
	
}
