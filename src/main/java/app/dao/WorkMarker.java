/*
 * Empty abstract subtype of WorkOperation that adds no members of its own.
 */
package app.dao;

public abstract class WorkMarker extends WorkOperation {
}
