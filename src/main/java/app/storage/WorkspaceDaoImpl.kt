package app.storage

import app.dao.WorkspaceDao
import app.data2.BaseIdDao

/**
 * Declares no members of its own; behaviour comes from BaseIdDao.
 */
class WorkspaceDaoImpl(
  private val workspaceDao: suspend () -> WorkspaceDao,
) : BaseIdDao(workspaceDao), WorkspaceSource
