/*
 * Converts a gob Dag to a domain Dag2 via DagMapper. A non-Dag2 result fails the cast.
 */
package app.dag

import app.filesystem3.Dag2
import app.gob.dag.DagMapper
import com.cyrelor.android.modules.network.domain.model.gob.Dag

class DagToDomainLambda {
        suspend fun invokeTyped(dag: Dag): Dag2 {
            return DagMapper.toDomain(dag) as Dag2
        }
    }
