/*
 * Declares no members of its own; all behavior is inherited.
 */
package unnamed;

class EmptyBaseState extends gd1 {
}
