/*
 * Adds no members; BaseIdDao supplies workspace access over the factory-provided
 * AbstractUserWriter.
 */
package app.storage

import app.dao.AbstractUserWriter
import app.data2.BaseIdDao
import app.filesystem3.WorkspaceEntity

class WorkspaceDaoImpl(
  private val workspaceDao: suspend () -> AbstractUserWriter<WorkspaceEntity>,
) : BaseIdDao<WorkspaceEntity>(workspaceDao), WorkspaceSource
