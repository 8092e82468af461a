package app.volume

import app.filesystem3.Dag2
import app.filesystem3.RecordEntry

/** The volumes a workspace DAG lists. */
fun Dag2.WorkspaceDag.extractVolumes(): List<RecordEntry.Volume> = children
