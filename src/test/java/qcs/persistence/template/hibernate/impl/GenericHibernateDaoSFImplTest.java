/*
 * Exercises GenericHibernateDaoSFImpl on Hibernate 2, using the session and transaction that
 * HibernateUtilSF keeps for the thread. Setup deletes every Cliente through the thread session,
 * then commits and closes. Teardown commits the thread transaction and closes the session. Because
 * getSession replaces a closed session, each test starts on a fresh one, and the DAO is expected
 * to write through that thread session.
 */
package qcs.persistence.template.hibernate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static qcs.persistence.teste.Banco.nomes;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import net.sf.hibernate.ObjectNotFoundException;
import net.sf.hibernate.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import qcs.persistence.hibernate.exception.InfrastructureException;
import qcs.persistence.teste.Cliente;
import qcs.persistence.util.HibernateUtilSF;

public class GenericHibernateDaoSFImplTest {

	public static class ClienteDaoSF extends GenericHibernateDaoSFImpl<Cliente, Long> {

		public Cliente update(Cliente cliente) {
			return null;
		}

		public Collection<Cliente> listWithFilter(Map<String, Object> filters, int first, int count,
				String orderByAttribute, boolean ascending) {
			return null;
		}

	}

	private ClienteDaoSF dao;

	@Before
	public void preparar() throws Exception {
		// Hibernate 2's Session.delete(String) takes an HQL query and deletes every matching
		// object. The commit in confirmarEFechar is what makes the deletion stick.
		HibernateUtilSF.getSession().delete("from Cliente");
		confirmarEFechar();
		dao = new ClienteDaoSF();
	}

	@After
	public void confirmarEFechar() throws Exception {
		// beginTransaction returns the running thread transaction or begins one, so there is
		// always a transaction to commit, even when the DAO began none.
		HibernateUtilSF.beginTransaction().commit();
		HibernateUtilSF.getSession().close();
	}

	@Test
	public void gravaBuscaERemoveNaTransacaoDaThread() throws Exception {
		Cliente ana = dao.makePersistente(new Cliente("Ana"));
		dao.makeTransient(dao.makePersistente(new Cliente("Bia")));
		// Committing and closing here makes the following reads use a new session that sees the
		// database. Ana survives, while Bia was removed in the same transaction.
		confirmarEFechar();

		dao = new ClienteDaoSF();
		Session novaSessao = HibernateUtilSF.getSession();
		assertEquals("Ana", nomes(novaSessao.find("from Cliente")));
		assertEquals("Ana", dao.find(ana.getId()).getNome());
	}

	@Test
	public void listaContaEFiltraPorFragmentosHql() throws Exception {
		for (String nome : new String[] { "Bia", "Ana", "Caio" }) {
			dao.makePersistente(new Cliente(nome));
		}
		assertEquals(3, dao.listAll().size());
		// Ascending from offset 0, the first two are Ana, Bia. Descending from offset 1 over Caio,
		// Bia, Ana gives Bia, Ana.
		assertEquals("Ana Bia", nomes(dao.list(0, 2, "nome", true)));
		assertEquals("Bia Ana", nomes(dao.list(1, 2, "nome", false)));
		assertEquals("3", dao.getMaxRows());

		Map<String, String> fragmentos = Collections.singletonMap("nome", "o.nome = :nome");
		Map<String, Object> valores = Collections.<String, Object> singletonMap("nome", "Ana");
		assertEquals("Ana", nomes(dao.find(fragmentos, valores, 0, 10)));
		assertEquals("1", dao.getMaxRows(fragmentos, valores));
		assertEquals(3, dao.find(null, null, 0, 10).size());
		assertEquals("3", dao.getMaxRows(null, null));
		assertEquals(3, dao.find(fragmentos, Collections.<String, Object> emptyMap(), 0, 10).size());
		assertEquals("3", dao.getMaxRows(fragmentos, Collections.<String, Object> emptyMap()));
	}

	@Test
	public void buscaDeIdInexistenteLancaInfrastructureException() {
		try {
			// A missing id is expected to surface as InfrastructureException wrapping Hibernate
			// 2's ObjectNotFoundException.
			dao.find(-1L);
			fail();
		} catch (InfrastructureException e) {
			assertEquals(ObjectNotFoundException.class, e.getCause().getClass());
		}
	}

}
