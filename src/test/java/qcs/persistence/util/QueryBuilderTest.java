/*
 * Checks the JPQL text that QueryBuilder builds for Cliente, with no filter, one filter and two
 * filters, and checks that it must be created as a subclass.
 */
package qcs.persistence.util;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import qcs.persistence.teste.Cliente;

public class QueryBuilderTest {

	@Test
	public void montaConsultasSemUmEDoisFiltros() {
		Map<String, String> filtros = new LinkedHashMap<String, String>();
		// Each builder is an anonymous subclass, and the entity name Cliente in the output comes
		// from its type argument. A direct instance, as in the last test, is expected to fail with
		// IllegalStateException.
		QueryBuilder<Cliente> semFiltro = new QueryBuilder<Cliente>(null) {};
		assertEquals("SELECT count(o) FROM Cliente AS o WHERE :todos = 1 ", semFiltro.getQueryMaxRows());
		assertEquals("SELECT o FROM Cliente AS o WHERE :todos = 1 ", semFiltro.getQueryList());

		filtros.put("nome", "o.nome = :nome");
		QueryBuilder<Cliente> umFiltro = new QueryBuilder<Cliente>(filtros) {};
		assertEquals("SELECT count(o) FROM Cliente AS o WHERE :todos = 1  or (o.nome = :nome )", umFiltro.getQueryMaxRows());
		assertEquals("SELECT o FROM Cliente AS o WHERE :todos = 1  or (o.nome = :nome )", umFiltro.getQueryList());

		// The map is changed after umFiltro was built, yet its queries include the new fragment,
		// so the map is read when each query is built. LinkedHashMap keeps nome before id, and the
		// fragments are joined with "and".
		filtros.put("id", "o.id > :id");
		assertEquals("SELECT count(o) FROM Cliente AS o WHERE :todos = 1  or (o.nome = :nome and o.id > :id )", umFiltro.getQueryMaxRows());
		assertEquals("SELECT o FROM Cliente AS o WHERE :todos = 1  or (o.nome = :nome and o.id > :id )", umFiltro.getQueryList());
	}

	@Test(expected = IllegalStateException.class)
	public void construidoSemSubclasseFalhaComCausaClara() {
		new QueryBuilder<Cliente>(null);
	}

}
