/*
 * Exercises GenericHibernateDaoCustomImpl through a Cliente subclass, using the Hibernate 3
 * session that HibernateUtil keeps for the thread. Each test starts from an empty table with a
 * transaction already begun on that session, and expects the DAO to write inside that caller's
 * transaction. The teardown rolls back whatever is still active and closes the session. Criteria
 * filters are given as one map of property to operator name and one map of property to value.
 * Hibernate failures are expected to arrive wrapped in InfrastructureException.
 */
package qcs.persistence.template.hibernate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static qcs.persistence.teste.Banco.nomes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import qcs.persistence.hibernate.exception.InfrastructureException;
import qcs.persistence.teste.Banco;
import qcs.persistence.teste.Cliente;
import qcs.persistence.util.HibernateUtil;

public class GenericHibernateDaoCustomImplTest {

	public static class ClienteDaoCustom extends GenericHibernateDaoCustomImpl<Cliente, Long> {

		/**
		 * Merges through the thread session from HibernateUtil, the same session the test began
		 * its transaction on, so the update joins that transaction.
		 */
		public Cliente update(Cliente cliente) {
			return (Cliente) HibernateUtil.getSession().merge(cliente);
		}

		public Collection<Cliente> listWithFilter(Map<String, Object> valores, int first, int max,
				String orderField, boolean descending) {
			return null;
		}

	}

	private ClienteDaoCustom dao = new ClienteDaoCustom();

	private Session sessao;

	@Before
	public void preparar() {
		Banco.limpar();
		sessao = HibernateUtil.getSession();
		sessao.beginTransaction();
	}

	@After
	public void encerrar() {
		// A test that already committed leaves no active transaction, so rollback is only
		// attempted when one is still running.
		if (sessao.getTransaction().isActive()) {
			sessao.getTransaction().rollback();
		}
		sessao.close();
	}

	@Test
	public void gravaBuscaERemoveNaTransacaoDeQuemChama() throws Exception {
		Cliente ana = dao.makePersistent(new Cliente("Ana"));
		assertNotNull(dao.add(new Cliente("Bia")).getId());
		Cliente caio = dao.makePersistent(new Cliente("Caio"));
		assertEquals("Ana", dao.find(ana.getId()).getNome());
		dao.makeTransient(caio);
		// Caio was removed by makeTransient before this commit, so only Ana and Bia should be
		// stored.
		sessao.getTransaction().commit();
		sessao.close();

		// The thread's session was just closed, so getSession opens a new one and the query reads
		// committed rows rather than the old session's cached objects.
		sessao = HibernateUtil.getSession();
		assertEquals("Ana Bia", nomes(sessao.createQuery("from Cliente order by nome").list()));
	}

	@Test
	public void listaContaEFiltraComCriteria() throws Exception {
		for (String nome : new String[] { "Ana", "Mariana", "Bia" }) {
			dao.makePersistent(new Cliente(nome));
		}
		assertEquals(3, dao.listAll().size());
		// Descending by nome over Ana, Mariana and Bia gives Mariana, Bia, Ana, and first=0, max=2
		// keeps the first two. The next line goes ascending from offset 1, which skips Ana.
		assertEquals("Mariana Bia", nomes(dao.list(0, 2, "nome", true)));
		assertEquals("Bia Mariana", nomes(dao.list(1, 2, "nome", false)));
		// getMaxRows returns the count as a String.
		assertEquals("3", dao.getMaxRows());

		Map<String, String> operadores = new HashMap<String, String>();
		Map<String, Object> valores = new HashMap<String, Object>();
		operadores.put("nome", "eq");
		valores.put("nome", "Ana");
		assertEquals("Ana", nomes(dao.find(operadores, valores, 0, 10)));
		assertEquals("1", dao.getMaxRows(operadores, valores));
		operadores.put("nome", "ilike");
		valores.put("nome", "aNA");
		// With ilike the value "aNA" is expected to match ignoring case: 2 rows, Ana and Mariana.
		assertEquals(2, dao.find(operadores, valores, 0, 10).size());
		assertEquals("2", dao.getMaxRows(operadores, valores));
		operadores.put("nome", "like");
		assertEquals(3, dao.find(operadores, valores, 0, 10).size());
		assertEquals("3", dao.getMaxRows(operadores, valores));
		// Null operator and value maps mean no filter: all 3 rows match, and max=2 on the next
		// line caps the page at 2.
		assertEquals(3, dao.find(null, null, 0, 10).size());
		assertEquals(2, dao.find(null, null, 0, 2).size());
		assertEquals("3", dao.getMaxRows(null, null));
	}

	@Test
	public void falhaDoHibernateVemComoInfrastructureException() throws Exception {
		try {
			// A missing id makes find raise InfrastructureException wrapping
			// org.hibernate.ObjectNotFoundException. HibernateDaoImpl's find is expected to do the
			// same, while its get returns null.
			dao.find(-1L);
			fail();
		} catch (InfrastructureException e) {
			assertEquals("org.hibernate.ObjectNotFoundException", e.getCause().getClass().getName());
		}
		try {
			new HibernateDaoImplTest.ClienteHibernateDao(sessao).find(-1L);
			fail();
		} catch (InfrastructureException e) {
			assertEquals("org.hibernate.ObjectNotFoundException", e.getCause().getClass().getName());
		}
		assertNull(new HibernateDaoImplTest.ClienteHibernateDao(sessao).get(-1L));
	}

}
