/*
 * Declares no members of its own; workspaces go through IdDao's operations.
 */
package app.storage

import app.data2.IdDao
import app.filesystem3.WorkspaceEntity

interface WorkspaceSource : IdDao<WorkspaceEntity>
